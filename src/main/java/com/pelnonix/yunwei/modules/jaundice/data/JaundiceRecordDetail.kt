/*
 * Chart data for the jaundice curve: three reference lines plus the measured points, each
 * defaulting to an empty list rather than null.
 */
package com.pelnonix.yunwei.modules.jaundice.data

/**
 * 宝宝的黄疸曲线：40/75/95 百分位参考线和测量值，横轴为出生后的小时（type 1）或天（type 2）。
 */
data class JaundiceRecordDetail(
    val diagram40: List<Point> = listOf(),
    val diagram75: List<Point> = listOf(),
    val diagram95: List<Point> = listOf(),
    val avgValue: List<Point> = listOf()
) {

    data class Point(
        val hour: Double? = null,
        val value: Double? = null
    )
}
