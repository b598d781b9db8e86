/*
 * Request that posts a review of a VIP order. It carries separate total, service and environment
 * star ratings, images and an anonymity flag.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class SubmitCommentVipOrderApi(val orderId:Int,
                                    val content:String,
                                    val imgs:String,
                                    val totalStar:Int,
                                    val serviceStar:Int,
                                    val environmentStar:Int,
                                    val anonymousStatus:Int)
    :IRequestApi {
    /**
     * Unlike the order requests, this path sits outside /api/order/vip.
     */
    override fun getApi():String {
        return "/api/comment"
    }
}
