package com.pelnonix.yunwei.http.api

import java.io.Serializable

/**
 * A serializable article category record in which every field, including count and amount, is a
 * String.
 */
data class ArticleCategory(
    val name: String,
    val id: String,
    val value: String,
    val count: String,
    val amount: String
): Serializable
