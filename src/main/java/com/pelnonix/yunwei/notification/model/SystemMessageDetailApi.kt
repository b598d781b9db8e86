package com.pelnonix.yunwei.notification.model

import com.hjq.http.config.IRequestApi

data class SystemMessageDetailApi(
    val msgId: Int
) : IRequestApi {

    /**
     * Fetches one system message by msgId; Data carries no read status.
     */
    override fun getApi(): String = "/api/message/system/detail"

    data class Data(
        val createTime: String,
        val title: String,
        val content: String,
        val msgId: Int
    )
}
