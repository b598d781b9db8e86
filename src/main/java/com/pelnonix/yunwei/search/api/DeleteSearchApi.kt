/*
 * Describes a request to the search delete path, carrying a nullable search string.
 */
package com.pelnonix.yunwei.search.api

import com.hjq.http.config.IRequestApi

data class DeleteSearchApi(
    val searchStr: String?
) : IRequestApi {
    override fun getApi(): String = "/api/search/delete"

}
