/*
 * Names the province list request path and carries no fields.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

class GetProvinceApi : IRequestApi {
    override fun getApi() = "/api/province/list"
}
