/*
 * A request with no parameters for the hospital article categories at
 * /api/article/hospital/category.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class GetArticleCategoryListApi : IRequestApi {
    override fun getApi(): String = "/api/article/hospital/category"
}
