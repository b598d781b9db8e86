/*
 * Describes the request for Alipay login parameters, carrying a type value.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class AlipayApi(val type:Int) : IRequestApi {
    override fun getApi(): String {
        return "/api/alipay/login/params"
    }
}
