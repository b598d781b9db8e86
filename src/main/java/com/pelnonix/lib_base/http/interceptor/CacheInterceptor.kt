/*
 * Rewrites cache headers so the OkHttp cache can answer when the device has no network. Offline,
 * the request is forced to the cache and the response gets a one-hour max-age. Online, the
 * response is marked with a max-stale of day days.
 */
package com.pelnonix.lib_base.http.interceptor

import com.pelnonix.lib_base.BaseApp
import common.NetworkUtils
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 缓存拦截器
 */
class CacheInterceptor(private var day: Int = 7) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkUtils.isNetworkAvailable(BaseApp.appContext)) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
        }
        val originalResponse = chain.proceed(request)
        // Connectivity is checked again here, so the result can differ from the check made before
        // the request.
        val response = if (!NetworkUtils.isNetworkAvailable(BaseApp.appContext)) {
            val cacheControl = 3600
            originalResponse.newBuilder().removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=$cacheControl").build()
        } else {
            // With the default day of 7 this is 7 × 86400 = 604800 seconds.
            val cacheControl = day * 24 * 60 * 60
            originalResponse.newBuilder().removeHeader("Pragma")
                .header("Cache-Control", "public, only-if-cached, max-stale=$cacheControl").build()
        }
        return response
    }
}
