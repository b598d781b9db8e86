/*
 * Feedback submission request whose four fields are all non-null; getApi returns its endpoint
 * path.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class AddFeedbackApi(
    val typeId: Int,
    val content: String,
    val mobile: String,
    val imgs: String
) : IRequestApi {
    override fun getApi(): String {
        return "/api/feedback"
    }
}
