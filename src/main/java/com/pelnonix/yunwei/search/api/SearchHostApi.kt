/*
 * Describes a request to the hot search list path, carrying only a page size.
 */
package com.pelnonix.yunwei.search.api

import com.hjq.http.config.IRequestApi

data class SearchHostApi(val pageSize: Int) : IRequestApi {
    override fun getApi(): String = "/api/search/hot/list"
}
