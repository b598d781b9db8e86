/*
 * A paged request to /api/article/collect/list that defaults to page 1 with 10 items per page.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

data class GetCollectListApi(
    val pageNo: Int = 1, val pageSize: Int = 10
) : IRequestApi {
    override fun getApi(): String = "/api/article/collect/list"
}
