/*
 * Request carrying only a name, sent to the endpoint path that getApi returns.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

//注销账号
data class DestroyUser(
    val name: String
) : IRequestApi {
    override fun getApi(): String {
        return "/api/user/destroy"
    }
}
