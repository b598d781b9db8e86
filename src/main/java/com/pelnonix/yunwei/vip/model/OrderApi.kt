/*
 * Paged request for the VIP order list, optionally narrowed by a nullable status. Data models one
 * returned order.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class OrderApi(val pageNo:Int,
                    val pageSize:Int,
                    val status: Int?): IRequestApi {

    override fun getApi(): String = "/api/order/vip/list"


    /**
     * The amounts use three different types (Float, Int, String). The item entries reuse
     * VipOrderApi.Item.
     */
    data class Data(
        val orderId: Int,
        val orderNo: String,
        val vipId: Int,
        val status: Int,
        val hospitalName: String,
        val vipName: String,
        val sectionName: String,
        val tagList:List<String>,
        val amount: Float,
        val discountAmount: Int,
        val realAmount: String,
        val itemList: List<VipOrderApi.Item>,
        val img: String
    )

}
