/*
 * Paged request for the comment list of one vip; getApi supplies the fixed path the request is
 * sent to.
 */
package com.pelnonix.yunwei.vip.model

import com.hjq.http.config.IRequestApi

data class VipCommentApi(
    val pageNo: Int,
    val pageSize: Int,
    val vipId: Int
) : IRequestApi {
    override fun getApi(): String {
        return "/api/comment/vip/list"
    }


    /**
     * One returned comment; only content and imgs may be null, the other fields are required.
     */
    data class Item(
        val userName: String,
        val userAvatar: String,
        val star: Double,
        val date: String,
        val content: String?,
        val imgs: ArrayList<String>?
    )
}
