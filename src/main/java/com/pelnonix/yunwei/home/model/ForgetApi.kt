/*
 * Names the forget-password request path and carries the mobile, code and password fields.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class ForgetApi(
    val mobile: String,
    val code: String,
    val password: String
) : IRequestApi {
    override fun getApi() = "/api/user/password/forget"
}
