/*
 * Builds Retrofit service proxies over an OkHttp client that adds signed headers, basic logging, a
 * 10-second connect timeout and a shared cookie jar. Each getService call, and each read of client
 * or okHttpClient, builds a fresh client. Only the cookie jar is kept between them. BASE_URL is
 * the default root, and changeBaseUrl reloads it from AppUrls.
 */
package com.pelnonix.lib_base.http

import android.util.Log
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.google.gson.Gson
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.http.interceptor.HeaderInterceptor
import com.pelnonix.lib_base.http.interceptor.logInterceptor
import com.pelnonix.yunwei.BuildConfig
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import env.AppUrls

object RetrofitManager {
    private const val TIME_OUT_SECONDS = 10
    var BASE_URL = AppUrls.BASE_URL

    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
            builder.addInterceptor(HeaderInterceptor())
            builder.addInterceptor(logInterceptor)
            builder.connectTimeout(TIME_OUT_SECONDS.toLong(), TimeUnit.SECONDS)
            builder.cookieJar(cookieJar)
            return builder.build()
        }

    fun changeBaseUrl() {
        BASE_URL = AppUrls.BASE_URL
    }


    /**
     * A non-null baseUrl overrides BASE_URL for this service only, and services created earlier
     * keep the root they were built with.
     */
    fun <T> getService(serviceClass: Class<T>, baseUrl: String? = null): T {
        if (BuildConfig.DEBUG) Log.d("Log", BASE_URL)
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl(baseUrl ?: BASE_URL)
            .build()
            .create(serviceClass)
    }

    /**
     * Created on first access, so BaseApp.appContext must already be set. Cookies are cached in
     * memory and persisted to SharedPreferences, so they outlive the per-call clients.
     */
    val cookieJar: PersistentCookieJar by lazy {
        PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(
                BaseApp.appContext
            )
        )
    }

    val okHttpClient: OkHttpClient get() {
        return client
    }

}
