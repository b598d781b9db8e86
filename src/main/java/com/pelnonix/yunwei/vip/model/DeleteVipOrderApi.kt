/*
 * Request to the VIP order delete path, carrying only orderId.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class DeleteVipOrderApi(val orderId: Int):IRequestApi {
    override fun getApi() = "/api/order/vip/delete"


}
