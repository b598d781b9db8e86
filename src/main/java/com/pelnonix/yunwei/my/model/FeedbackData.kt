/*
 * Plain holder of an id, name, value, amount and option strings.
 */
package com.pelnonix.yunwei.my.model

data class FeedbackData(
    val name: String,
    val id: String,
    val value: String,
    val amount: Int,
    val optionList: List<String>
)
