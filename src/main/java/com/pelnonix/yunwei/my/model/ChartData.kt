/*
 * One chart record: hour, avgVal and p40/p75/p95 may be null, while avgMoVal, headVal, breastVal
 * and faceVal are non-null.
 */
package com.pelnonix.yunwei.my.model

data class ChartData(
    val testId: Int,
    val hour: Int?,
    val avgVal: Double?,
    val avgMoVal: Double,
    val headVal: Double,
    val breastVal: Double,
    val faceVal: Double,
    val p40: Double?,
    val p75: Double?,
    val p95: Double?,
    val highStatus: Boolean
)
