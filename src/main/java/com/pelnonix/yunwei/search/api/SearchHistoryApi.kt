/*
 * Describes a paged request to the search list path, carrying page number and size.
 */
package com.pelnonix.yunwei.search.api

import com.hjq.http.config.IRequestApi

data class SearchHistoryApi(
    val pageNo: Int,
    val pageSize: Int
) : IRequestApi {
    override fun getApi(): String = "/api/search/list"

}
