/*
 * Describes a request that submits a VIP order to the path returned by getApi, with the
 * constructor values as its parameters. Data describes the order that comes back, and Item
 * describes each of its line entries.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi
import java.io.Serializable

data class VipOrderApi(
    val vipId: Int,
    val amount: Double?,
    val payType: Int,
    val mobile: String
) : IRequestApi {
    override fun getApi(): String {
        return "/api/order/vip"
    }

    data class Data(
        val orderId: Int,
        val orderNo: String,
        val vipId: Int,
        val status: Int,
        val hospitalName: String,
        val vipName: String,
        val sectionName: String,
        val tagList: List<String>,
        val amount: Float,
        val itemList: List<Item>,
        val img: String,
        val lastSeconds: Int,
        val submitTime: String,
        val payType: String
    )

    /**
     * Item is Serializable while Data is not.
     */
    data class Item(
        val name: String,
        val amount: Float
    ) : Serializable
}
