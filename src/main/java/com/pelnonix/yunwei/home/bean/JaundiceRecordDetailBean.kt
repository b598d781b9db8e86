/*
 * Holds one detail row: a time, a detailed time, an amount text and an increase flag.
 */
package com.pelnonix.yunwei.home.bean

data class JaundiceRecordDetailBean(
    val time: String,
    val detailTime: String,
    val amount: String,
    val isIncrease: Boolean
)
