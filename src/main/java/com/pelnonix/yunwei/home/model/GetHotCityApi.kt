/*
 * Names the hot city list request path and carries no fields.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

class GetHotCityApi : IRequestApi {
    override fun getApi() = "/api/city/hot/list"
}
