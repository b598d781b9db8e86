/*
 * Holds fixed build settings as getters that return literals, except hostUrl, which reads
 * env.AppUrls.apiBaseUrl on each access; with isDebug and isLogEnable false, toast debug mode and
 * Timber logging stay off.
 */
package com.pelnonix.yunwei.app

object AppConfig {

    /**
     * 包名
     */
    val packageName: String
        get() = "com.pelnonix.yunwei"

    /**
     * 版本码
     */
    val versionCode: Int
        get() = 21

    /**
     * 版本名
     */
    val versionName: String
        get() = "1.0.21"

    /**
     * 构建类型
     */
    val buildType: String
        get() = "release"

    /**
     * 服务器地址
     */
    val hostUrl: String
        get() = env.AppUrls.apiBaseUrl

    /**
     * 是否为调试模式
     */
    val isDebug: Boolean
        get() = false

    /**
     * 是否打印日志
     */
    val isLogEnable: Boolean
        get() = false
}
