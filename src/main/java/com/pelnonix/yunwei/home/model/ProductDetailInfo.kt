/*
 * Immutable holder for a product's name, status code and integer money amount.
 */
package com.pelnonix.yunwei.home.model

data class ProductDetailInfo(val name: String, val status: Int, val money: Int)
