/*
 * Carries the mobile and code fields for the mobile-reset request path.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class ResetMobileApi(
    val mobile: String,
    val code: String
) : IRequestApi {
    override fun getApi(): String = "/api/user/reset/mobile"
}
