/*
 * Requests one page of feedback entries by page number and size, with Data holding the fields of
 * each entry in the result.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class FeedbackListApi(
    val pageNo: Int,
    val pageSize: Int
) : IRequestApi {
    override fun getApi(): String = "/api/feedback/list"

    data class Data(
        val title: String,
        val content: String,
        val imgs: MutableList<String>,
        val feedbackId: Int,
        val createTime: String,
    )
}
