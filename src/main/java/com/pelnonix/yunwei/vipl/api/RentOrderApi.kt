/*
 * Request submitting a rent order with days, amount, receive and payment types, and an urgent
 * contact's name and mobile.
 */
package com.pelnonix.yunwei.vipl.api

import com.hjq.http.config.IRequestApi

data class RentOrderApi(
    val orderId: Int?,
    val days: Int,
    val amount: Float,
    val receiveType: Int,
    val payType: Int,
    val urgentName: String,
    val urgentMobile: String,
) : IRequestApi {
    override fun getApi(): String {
        return "/api/order/rent"
    }
}
