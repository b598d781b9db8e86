/*
 * Request to "/api/user/register" with device type, mobile, code, password, and a nullable type
 * and authCode. The nested Data class pairs an imToken with a token.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class RegisterApi(
    val deviceType: Int,

    val mobile: String,
    val code: String,
    val password: String,

    val type:Int?,
    val authCode:String?

    ) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/register"
    }

    data class Data(
        val imToken: String,
        val token: String
    )
}
