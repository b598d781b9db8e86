/*
 * Holds one hospital's full detail, including base and per-day costs; the nullable arrays and
 * texts may be absent.
 */
package com.pelnonix.yunwei.home.model

data class HospitalDetailData(
    val name: String,
    val hospitalId: Int,
    val baseCost: Float,
    val perDayCost: Float,
    val img: String?,
    val address: String,
    val signList: Array<String>?,
    val configDays: Array<Int>?,
    val configDaysChoose: Array<ConfigDaysChoData>?,
    val description: String?,
    val sysNo: String
) {
}
