/*
 * Serializable baby summary whose current flag defaults to false when omitted.
 */
package com.pelnonix.yunwei.my.model

import java.io.Serializable

data class BabyInfo(
    var name: String,
    val avatar: String?,
    var babyId: Int,
    var current: Boolean = false,
) : Serializable
