/*
 * Names the area list request path and is sent with a city id.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

data class GetAreaApi(
    var cityId: Int,
) : IRequestApi {
    override fun getApi() = "/api/area/list"
}
