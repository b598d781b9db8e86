/*
 * Carries the password field for the password-reset request path.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class ResetPasswordApi(
    val password: String
) : IRequestApi {
    override fun getApi(): String = "/api/user/password/reset"
}
