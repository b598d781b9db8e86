/*
 * Request for "/api/sms/send" that carries a mobile number plus integer user and send types.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class SendApi(
    val mobile: String,
    val userType: Int,
    val sendType: Int,
) : IRequestApi {
    override fun getApi(): String {
        return "/api/sms/send"
    }

}
