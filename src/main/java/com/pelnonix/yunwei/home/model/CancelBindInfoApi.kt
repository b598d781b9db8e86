/*
 * Describes the request that cancels a binding, identified only by type.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class CancelBindInfoApi(
    val type: Int
) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/bind/cancel"
    }

}
