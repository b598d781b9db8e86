package com.pelnonix.yunwei.notification.model

import com.hjq.http.config.IRequestApi

data class SystemCountApi(
    val u: String
) : IRequestApi {

    /**
     * Fetches unread system-message counts, each paired with a name.
     */
    override fun getApi(): String = "/api/message/system/none/read/count"

    data class Data(
        val name: String,
        val count: Int
    )
}
