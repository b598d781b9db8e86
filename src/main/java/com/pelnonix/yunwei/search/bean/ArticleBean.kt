/*
 * Holds an article's title, image icon, author and view count, all non-null.
 */
package com.pelnonix.yunwei.search.bean

data class ArticleBean(
    val title: String,
    val imageIcon: String,
    val author: String,
    val views: Int,
)
