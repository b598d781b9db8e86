/*
 * One home-page article group; both fields default to null, so either may be absent.
 */
package com.pelnonix.yunwei.modules.home.data

/**
 * 首页文章：一个分类及其下的文章。
 */
data class ArticleHome(
    val categoryName: String? = null,
    val articleList: List<Article>? = null
) {

    /**
     * Also the item type of the paged article list in HomeApi.
     */
    data class Article(
        val id: String? = null,
        val name: String? = null,
        val imgUrl: String? = null,
        // 简介
        val introduction: String? = null
    )
}
