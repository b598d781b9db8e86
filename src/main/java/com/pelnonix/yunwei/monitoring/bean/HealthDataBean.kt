/*
 * Immutable pair of a title string and an Int value, with data-class equality.
 */
package com.pelnonix.yunwei.monitoring.bean

data class HealthDataBean(val title: String, val img: Int)
