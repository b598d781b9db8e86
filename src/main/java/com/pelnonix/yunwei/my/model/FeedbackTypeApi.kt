/*
 * Requests the list of feedback types, sending the given name with it.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class FeedbackTypeApi(val name: String) : IRequestApi {
    override fun getApi(): String {
        return "/api/feedback/type/list"
    }
}
