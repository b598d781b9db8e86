/*
 * Login request for the path getApi returns; every credential field is nullable, so callers may
 * leave out any of them.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class LoginApi(
    val loginName: String?,
    val password: String?,
    val loginType: Int?,
    val type: Int?,
    val authCode: String?
): IRequestApi {
    override fun getApi(): String {
        return "/api/user/login"
    }

    /**
     * Login result; the token, imToken, imId and currUserId fields may be null.
     */
    data class LoginData(
        val infoStatus: Int,
        val hospitalId: Int,
        val hospitalName: String,
        val token: String?,
        val imToken: String?,
        val imId: String?,
        val currUserId: Int?
    )
}
