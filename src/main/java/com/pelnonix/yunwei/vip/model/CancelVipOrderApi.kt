/*
 * Request to the VIP order cancel path, carrying only orderId.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class CancelVipOrderApi(val orderId: Int):IRequestApi {
    override fun getApi() = "/api/order/vip/cancel"

}
