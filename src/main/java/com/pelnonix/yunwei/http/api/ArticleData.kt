/*
 * Holds one article; cover, content, publishDate and collectStatus may be null, and the other
 * fields cannot.
 */
package com.pelnonix.yunwei.http.api

data class ArticleData(
    val title: String,
    val cover: String?,
    val author: String,
    val viewCount: String,
    val content: String?,
    val publishDate: String?,
    val articleId: Int,
    val collectStatus: String?,
)
