/*
 * Describes the bind-info request by type and auth code; its reply shape is Data.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class BindInfoApi(
    val type: Int,
    val authCode: String
) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/bind/info"
    }

    /**
     * Every field is nullable, so readers must handle null for each.
     */
    data class Data(
        val infoStatus: Int?,
        val token: String?,
        val imToken: String?
    )
}
