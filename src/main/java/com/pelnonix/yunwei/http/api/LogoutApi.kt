/*
 * A request with no parameters that points at user/logout, a path without the leading slash that
 * the /api paths have.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 注销登录
 */
class LogoutApi : IRequestApi {

    override fun getApi(): String {
        return "user/logout"
    }
}
