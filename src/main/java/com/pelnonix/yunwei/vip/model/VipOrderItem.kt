/*
 * Serializable value holder for one order entry, compared by value as a data class.
 */
package com.pelnonix.yunwei.vip.model

import java.io.Serializable

data class VipOrderItem(
    val name: String,
    val id: String,
    val value: String,
    val count: String,
    val amount: Int
) : Serializable
