/*
 * Carries an articleId to /api/article/collect/cancel; the id is declared var, so it can be
 * changed after construction.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

data class ArticleCollectCancelApi(var articleId: Int): IRequestApi {
    override fun getApi(): String = "/api/article/collect/cancel"
}
