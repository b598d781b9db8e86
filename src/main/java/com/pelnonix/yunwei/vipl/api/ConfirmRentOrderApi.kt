/*
 * Request naming the rent order to confirm by its id.
 */
package com.pelnonix.yunwei.vipl.api

import com.hjq.http.config.IRequestApi

data class ConfirmRentOrderApi(val orderId: Int) : IRequestApi {
    override fun getApi(): String {
        return "/api/order/rent/confirm"
    }
}
