/*
 * Holds a title, an Int res and a description that defaults to empty.
 */
package com.pelnonix.yunwei.home.model

data class ProductInfo(
    val title:String,
    val res: Int,
    val dec: String = ""
)
