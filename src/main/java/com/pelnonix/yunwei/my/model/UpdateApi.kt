/*
 * Version-check request: type and number are sent to one fixed path, and the nested Data holds the
 * reply.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class UpdateApi(
    val type: String,
    val number: String
) : IRequestApi {

    override fun getApi(): String {
        return "/api/verion/android/user"
    }

    data class Data(
        val updateStatus: Int,
        val content: String,
        val url: String,
        val number: String
    ) {
    }

}
