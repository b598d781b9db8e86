/*
 * Names the common high list request path and carries no fields.
 */
package com.pelnonix.yunwei.home.model

import com.hjq.http.config.IRequestApi

class HighFactorListApi : IRequestApi {
    override fun getApi() = "/api/common/high/list"
}
