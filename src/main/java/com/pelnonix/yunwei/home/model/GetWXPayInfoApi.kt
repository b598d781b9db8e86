/*
 * Names the wx order-create request path and carries an order id and a type.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class GetWXPayInfoApi(
    val orderId: Int,
    val type: Int,
) : IRequestApi {
    override fun getApi() = "/api/wx/order/create"
}
