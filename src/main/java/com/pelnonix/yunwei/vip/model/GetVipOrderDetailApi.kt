/*
 * Request to the VIP order detail path, carrying only orderId.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class GetVipOrderDetailApi(val orderId:Int):IRequestApi {
    override fun getApi() = "/api/order/vip/detail"

}
