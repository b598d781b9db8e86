/*
 * Detail request for one vip by id, with a Data type describing the fields of the returned record.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

import java.io.Serializable

data class VipDetailApi(
    val vipId: Int?
): IRequestApi {
    override fun getApi(): String {
        return "/api/vip/detail"
    }

    /**
     * Implements Serializable; commentCount is the only field here that is not nullable.
     */
    data class Data(
        val vipId: Int?,
        val name: String?,
        val hospitalName: String?,
        val consend: String?,
        val tagList: List<String>?,
        val amount: Double?,
        val img: String?,
        val orderCount: String?,
        val itemList: List<VipOrderItem>?,//选项
        val notice: String?,//须知
        val commentCount: String
    ): Serializable
}
