/*
 * Request for the vip list with no parameters; Data holds one entry, using a subset of the detail
 * record's fields.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

class VipListApi : IRequestApi {
    override fun getApi(): String {
        return "/api/vip/list"
    }

    data class Data(
        val vipId: Int?,
        val name: String?,
        val tagList: List<String>?,
        val amount: Double?,
        val img: String?,
        val orderCount: String?,
    )
}
