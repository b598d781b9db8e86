/*
 * Sends a single articleId to the /api/article/detail path.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

data class ArticleDetailApi(val articleId: Int) : IRequestApi {
    override fun getApi(): String = "/api/article/detail"
}
