package com.pelnonix.yunwei.modules.my.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 最新版本信息
 */
@Parcelize
data class AppVersion(
    // 版本号，如 "2.1.30"
    val version: String? = null,
    val apkUrl: String? = null,
    // 更新说明
    val updateDesc: String? = null,
    // 1:强制更新
    val forceStatus: Int? = null
) : Parcelable
