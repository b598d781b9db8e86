/*
 * Names the city list request path and is sent with a province id.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class GetCityApi(
    var provinceId: Int
) : IRequestApi {
    override fun getApi() = "/api/city/list"
}
