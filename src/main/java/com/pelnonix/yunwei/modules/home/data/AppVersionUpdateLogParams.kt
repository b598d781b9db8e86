package com.pelnonix.yunwei.modules.home.data

/**
 * 版本更新日志
 */
data class AppVersionUpdateLogParams(
    // 应用类型
    val appType: Int? = null,
    // 系统类型 2:Android
    val osType: Int? = null,
    val mobile: String? = null,
    val nickName: String? = null,
    val realName: String? = null,
    // 当前安装的版本
    val version: String? = null
)
