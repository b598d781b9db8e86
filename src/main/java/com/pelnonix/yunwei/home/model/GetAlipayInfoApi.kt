/*
 * Names the alipay order-create request path and carries an order id and a type.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class GetAlipayInfoApi(
    val orderId: Int,
    val type: Int,
) : IRequestApi {
    override fun getApi() = "/api/alipay/order/create"
}
