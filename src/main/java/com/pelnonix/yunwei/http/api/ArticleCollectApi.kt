/*
 * Pairs an articleId with the /api/article/collect endpoint path.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

data class ArticleCollectApi(val articleId: Int): IRequestApi {
    override fun getApi(): String = "/api/article/collect"
}
