/*
 * Describes a paged article search request: page number, page size and a nullable search string.
 */
package com.pelnonix.yunwei.search.api

import com.hjq.http.config.IRequestApi

data class SearchArticleApi(
    val pageNo: Int,
    val pageSize: Int,
    val searchStr: String?
) : IRequestApi {
    override fun getApi(): String = "/api/search/article/list"

}
