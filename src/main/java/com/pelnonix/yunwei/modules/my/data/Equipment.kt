package com.pelnonix.yunwei.modules.my.data

/**
 * 我的设备
 */
data class Equipment(
    val equipmentName: String? = null,
    // 设备序列号
    val equipmentNo: String? = null,
    val imgUrl: String? = null
)
