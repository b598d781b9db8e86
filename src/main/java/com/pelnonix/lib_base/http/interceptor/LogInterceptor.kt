/*
 * Logs each HTTP call's request and response lines at BASIC level to Logcat, only in debug builds.
 */
package com.pelnonix.lib_base.http.interceptor

import android.util.Log
import com.pelnonix.yunwei.BuildConfig
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 日志拦截器
 */
val logInterceptor =
    HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            if (BuildConfig.DEBUG) Log.d("Log", message)
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC)
