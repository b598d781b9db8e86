/*
 * Request naming the rent order to delete by its id.
 */
package com.pelnonix.yunwei.vipl.api

import com.hjq.http.config.IRequestApi

data class DeleteRentOrderApi(val orderId: Int) : IRequestApi {
    override fun getApi(): String {
        return "/api/order/rent/delete"
    }
}
