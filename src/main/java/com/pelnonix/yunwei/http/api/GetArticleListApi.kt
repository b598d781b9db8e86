/*
 * A paged article-list request, filtered by hospitalId and categoryId, sent to /api/article/list.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

data class GetArticleListApi(
    val pageNo: Int,
    val pageSize: Int,
    val hospitalId: Int,
    val categoryId: Int
) : IRequestApi {
    override fun getApi(): String = "/api/article/list"
}
