/*
 * Describes the bind request, carrying a type and an auth code.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class BindThreeApi(
    val type:Int,
    val authCode:String
) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/bind"
    }
}
