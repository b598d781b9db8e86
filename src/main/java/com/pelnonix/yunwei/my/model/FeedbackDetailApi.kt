/*
 * Describes the request for one feedback entry by its id, with Data holding the fields expected
 * back for that entry.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class FeedbackDetailApi(val feedbackId: Int): IRequestApi {
    override fun getApi(): String = "/api/feedback/detail"

    data class Data(
        val createTime: String,
        val title: String,
        val content: String,
        val imgs: MutableList<String>,
        val feedbackId: Int,
    )
}
