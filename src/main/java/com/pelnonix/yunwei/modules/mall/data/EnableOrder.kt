package com.pelnonix.yunwei.modules.mall.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 已启用的服务订单。equipmentNo 为空时由选中的设备名补上。
 */
@Parcelize
data class EnableOrder(
    // 设备序列号（蓝牙名称）
    var equipmentNo: String? = null,
    val orderNo: String? = null,
    // 院内/院外监测 1:院内
    val inHospital: Int? = null,
    val hospitalId: String? = null,
    val hospitalName: String? = null
) : Parcelable
