/*
 * Immutable record in which growDays, weight and armLength may be null and the other fields may
 * not.
 */
package com.pelnonix.yunwei.http.api

data class UserBabyData(
    val content: String,
    val detailContent: String,
    val growDays: String?,
    val growDayDesc: String,
    val height: String,
    val weight: String?,
    val armLength: String?
)
