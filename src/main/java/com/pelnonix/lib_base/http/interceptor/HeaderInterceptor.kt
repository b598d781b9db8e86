/*
 * Stamps every outgoing request with device, identity, token and signing headers. Each intercept
 * call draws a fresh timestamp and nonce under this instance's lock and reads the app version. It
 * then digests a fixed prefix plus those three values into sign, using the same values it sends as
 * headers. The shared fields pass these values between the helper methods within one call.
 */
package com.pelnonix.lib_base.http.interceptor

import android.os.Build
import com.google.gson.Gson
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.data.local.UserConfig
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.SecureRandom
import okhttp3.Interceptor
import okhttp3.Response
import env.AppUrls

/**
 * header拦截器
 */
class HeaderInterceptor : Interceptor {

    private val secureRandom = SecureRandom()

    var mTimeStamp = System.currentTimeMillis().toString()

    var nonceStr = newNonce()

    /**
     * nextInt(899999) yields 0 to 899998, so the nonce always has six digits, from 100000 to
     * 999998.
     */
    private fun newNonce(): String = (100000 + secureRandom.nextInt(899999)).toString()
    lateinit var mAppVersion: String

    /** * 获取应用版本号 */
    @Suppress("DEPRECATION")
    private fun getAppVersion(): String {
        // Also stores the version in mAppVersion, which getSign reads. That lateinit field stays
        // unset until this runs once.
        val pi = BaseApp.appContext.packageManager
            .getPackageInfo(BaseApp.appContext.packageName, 0)
        mAppVersion = pi.versionName!!

        return mAppVersion
    }

    inner class DeviceInfo(
        var sysVersion: String,
        var sysName: String,
        var deviceName: String
    ) {
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     *
     * @return json string deviceInfo string
     */
    private fun getDeviceInfo(): String {
        val sysVersion: String =
            if (AppUrls.isHarmonyOs()) if (AppUrls.getHarmonyVersion()
                    .isEmpty()
            ) "" else AppUrls.getHarmonyVersion() else Build.VERSION.RELEASE
        val sysName: String = if (AppUrls.isHarmonyOs()) "Harmony" else "Android"
        val deviceName: String = Build.MODEL
        val device = DeviceInfo(sysVersion, sysName, deviceName)
        return device.toString()
    }

    /**
     * clientId + timestamp + nonceStr + appVersion
     * @return sign string
     */
    private fun getSign(): String {
        var sign: String?

        sign = "android_appAPP_SECRET_PLACEHOLDER" + mTimeStamp + nonceStr + mAppVersion

        try {
            // The digest input is the prefix, then timestamp, nonce and app version in that order,
            // and any change to one of them changes sign.
            sign = AppUrls.digest(sign.toByteArray(Charset.forName("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            sign = null
        }
        return sign!!
    }

    /**
     * 获取Token
     *
     * @return Token, 不存在时返回空字符串
     */
    private val token: String
        get() {
            val token: String? = UserConfig.getUserToken()
            // Null and empty tokens both become an empty string, so the Authorization header is
            // always set.
            if (!token.isNullOrEmpty()) {
                return token
            }

            return ""
        }


    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The lock keeps a concurrent call from overwriting this request's timestamp and nonce
        // before sign is computed from them.
        val request = synchronized(this) {
            mTimeStamp = System.currentTimeMillis().toString()
            nonceStr = newNonce()
            // Header values are evaluated top to bottom, so getAppVersion sets mAppVersion before
            // getSign needs it.
            val authorization = originalRequest.newBuilder()
                .header("deviceInformation", getDeviceInfo())
                .header("timestamp", mTimeStamp)
                .header("clientId", "android_app")
                .header("Authorization", token)
                .header("appVersion", getAppVersion())
                .header("sign", getSign())
                .header("nonceStr", nonceStr)
            authorization.build()
        }
        return chain.proceed(request)
    }
}
