/*
 * A paged article-list request to /api/article/index/list that takes a page number and a page
 * size.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class ArticleListApi(val pageNo: Int, val pageSize: Int) : IRequestApi {
    override fun getApi(): String = "/api/article/index/list"
}
