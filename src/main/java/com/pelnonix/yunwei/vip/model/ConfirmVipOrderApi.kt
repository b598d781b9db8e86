/*
 * Request to the VIP order confirm path, carrying only orderId.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class ConfirmVipOrderApi(val orderId:Int):IRequestApi {
    override fun getApi() = "/api/order/vip/confirm"

}
