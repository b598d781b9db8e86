/*
 * Request fetching one rent order's details, selected by its id.
 */
package com.pelnonix.yunwei.vipl.api

import com.hjq.http.config.IRequestApi

data class RentOrderDetailApi(
    val orderId: Int
) : IRequestApi{
    override fun getApi(): String {
        return "/api/order/rent/detail"
    }
}
