package com.pelnonix.yunwei.notification.model

import com.hjq.http.config.IRequestApi

/**
 * Requests one page of system messages, sized by pageSize.
 */
data class SystemListApi(
    val pageNo: Int,
    val pageSize: Int
) : IRequestApi {

    override fun getApi(): String = "/api/message/system/list"

    /**
     * The adapter treats readStatus 0 as unread.
     */
    data class Data(
        val createTime: String,
        val title: String,
        val content: String,
        val msgId: Int,
        val readStatus: Int
    )
}
