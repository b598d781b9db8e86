/*
 * Turns any failure from a network call into a YwException carrying a numeric code and a Chinese
 * message meant for display. handleErrorMessage tests the throwable's type in a fixed chain: a
 * YwException passes through unchanged, an HttpException keeps its HTTP status as the code unless
 * a 400 body supplies its own, and common parse, connection, SSL and timeout exceptions get codes
 * of 1000 and up. getMessageResourceIdByErrorCode maps a code back to text without needing the
 * exception.
 */
package com.pelnonix.yunwei.exception

import android.content.Context
import android.net.ConnectivityManager
import android.net.ParseException
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.data.bean.ApiResponse
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import java.io.EOFException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathValidatorException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

object ExceptionHandler {
    /**
     * HTTP status codes compared against HttpException.code(); they stay private, so callers only
     * meet them as values in YwException.code.
     */
    private const val RE_LOGIN = 426
    private const val PARAM_ERROR = 400
    private const val UNAUTHORIZED = 401 // 未授权的请求
    private const val HANDEL_ERROR = 417
    private const val FORBIDDEN = 403
    private const val NOT_FOUND = 404
    private const val REQUEST_TIMEOUT = 408
    private const val INTERNAL_SERVER_ERROR = 500
    private const val BAD_GATEWAY = 502
    private const val SERVICE_UNAVAILABLE = 503
    private const val GATEWAY_TIMEOUT = 504
    private const val ACCESS_DENIED = 302

    /**
     * 未知错误
     */
    const val UNKNOWN = 1000

    /**
     * 解析错误
     */
    const val PARSE_ERROR = 1001

    /**
     * 网络错误
     */
    const val NETWORK_ERROR = 1002

    /**
     * 协议错误
     */
    const val SSL_ERROR = 1005

    /**
     * 访问超时
     */
    const val TIMEOUT_ERROR = 1006

    /**
     * 证书找不到
     */
    const val SSL_NOT_FOUND = 1007

    /**
     * 类型转换错误
     */
    const val FORMAT_ERROR = 1008

    /**
     * 空指针错误
     */
    const val NULL = 1009

    /**
     * 图片下载出錯
     */
    const val IMAGE_DOWNLOAD_ERROR = 1010

    /**
     * 图片上传出錯
     */
    const val IMAGE_UPLOAD_ERROR = 1011

    /**
     * 对异常进行处理
     */
    fun handleErrorMessage(e: Throwable?): YwException {
        val resources = BaseApp.appContext.resources
        // Returning it as is keeps a code and msg set earlier, so handling the same failure twice
        // gives the same result.
        if (e is YwException) {
            return e
        } else if (e is HttpException) {
            // The HTTP status becomes the code, so a 503 response yields code 503 and msg 服务器不可用.
            val ywException = YwException(e, e.code())

            // 处理网络异常
            val cmgr = BaseApp.appContext.applicationContext
                .getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
            val ni = cmgr.activeNetworkInfo // 获得网络连接信息
            // Checked before the status: with no active or no available network, every HTTP status
            // gets the network message and the status code is kept.
            if (ni == null || !ni.isAvailable) {
                // 网路异常
                ywException.msg = "手机网络异常，请重试"

                return ywException
            }

            // 服务器异常
            when (ywException.code) {
                ACCESS_DENIED, REQUEST_TIMEOUT, FORBIDDEN, NOT_FOUND, GATEWAY_TIMEOUT ->
                    ywException.msg = "手机网络异常，请重试"

                HANDEL_ERROR -> ywException.msg = "接口处理失败"

                UNAUTHORIZED -> ywException.msg = "未授权的请求"

                PARAM_ERROR -> {
                    try {
                        // A 400 body is parsed as an ApiResponse, and its code and message replace
                        // the HTTP ones, so a body with code 10 and message X gives code 10, msg
                        // X. The error body can be read only once; a missing or unparsable body
                        // lands in the catch, which keeps code 400.
                        val json = e.response()?.errorBody()?.string()
                        val errBean: ApiResponse<*> = Gson().fromJson(json, ApiResponse::class.java)
                        ywException.code = errBean.code
                        ywException.msg = errBean.message
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        ywException.msg = "服务器异常"
                    }
                }

                RE_LOGIN -> ywException.msg = "请重新登录"

                INTERNAL_SERVER_ERROR, BAD_GATEWAY -> ywException.msg = "服务器内部错误"

                SERVICE_UNAVAILABLE -> ywException.msg = "服务器不可用"

                else -> {
                    // 第一种错误类型
                    if (ywException.msg.isNullOrEmpty()) {
                        // msg is still null here, so this first step always takes the exception
                        // message, which for an HttpException includes the status;
                        // localizedMessage and 未知错误 apply only if that is empty.
                        ywException.msg = e.message
                    }
                    if (ywException.msg.isNullOrEmpty()) {
                        e.localizedMessage?.let { ywException.msg = it }
                    }
                    if (ywException.msg.isNullOrEmpty()) {
                        ywException.msg = "未知错误"
                    }
                }
            }
            return ywException
        } else if (e is JsonParseException || e is JsonSyntaxException || e is JSONException || e is ParseException) {
            val ywException = YwException(e, PARSE_ERROR)
            ywException.msg = "数据解析错误"
            return ywException
        } else if (e is ConnectException) {
            val ywException = YwException(e, NETWORK_ERROR)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is SSLHandshakeException) {
            val ywException = YwException(e, SSL_ERROR)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is CertPathValidatorException) {
            // Certificate-path and unverified-peer failures both map to SSL_NOT_FOUND, while a
            // handshake failure gets SSL_ERROR.
            val ywException = YwException(e, SSL_NOT_FOUND)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is SSLPeerUnverifiedException) {
            val ywException = YwException(e, SSL_NOT_FOUND)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is ConnectTimeoutException) {
            val ywException = YwException(e, TIMEOUT_ERROR)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is SocketTimeoutException) {
            val ywException = YwException(e, TIMEOUT_ERROR)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is ClassCastException) {
            val ywException = YwException(e, FORMAT_ERROR)
            ywException.msg = "类型转换出错"
            return ywException
        } else if (e is NullPointerException) {
            val ywException = YwException(e, NULL)
            ywException.msg = "未知错误"
            return ywException
        } else if (e is UnknownHostException) {
            // Unlike the other branches here, an unresolved host gets the HTTP-range 404 code,
            // which getMessageResourceIdByErrorCode also maps to the network message.
            val ywException = YwException(e, NOT_FOUND)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is NoRouteToHostException) {
            // No route to host keeps UNKNOWN as the code while still showing the network message.
            val ywException = YwException(e, UNKNOWN)
            ywException.msg = "手机网络异常，请重试"
            return ywException
        } else if (e is EOFException) { // 解析出錯
            val ywException = YwException(e, PARSE_ERROR)
            ywException.msg = "数据解析错误"
            return ywException
        } else {
            // 第二种错误类型
            val ywException = YwException(e, UNKNOWN)
            // e may be null here; then message and localizedMessage are null and the text falls
            // through to 未知错误. For IllegalStateException("boom") the result is code 1000, msg
            // boom.
            if (TextUtils.isEmpty(ywException.msg)) {
                ywException.msg = e?.message
            }
            if (TextUtils.isEmpty(ywException.msg) && !e?.localizedMessage.isNullOrEmpty()) {
                ywException.msg = e?.localizedMessage
            }
            if (TextUtils.isEmpty(ywException.msg)) {
                ywException.msg = "未知错误"
            }
            return ywException
        }
    }

    /**
     * 错误码处理资源消息
     *
     * @param errorCode 错误码
     * @return 错误消息
     */
    fun getMessageResourceIdByErrorCode(errorCode: Int): String {
        // Returns the message text itself. The texts for 401, 417 and 502 differ from those
        // handleErrorMessage sets; 400, the image codes and any other value give an empty string.
        return when (errorCode) {
            ACCESS_DENIED, UNAUTHORIZED, REQUEST_TIMEOUT, HANDEL_ERROR, FORBIDDEN, NOT_FOUND, BAD_GATEWAY, GATEWAY_TIMEOUT -> "手机网络异常，请重试"
            RE_LOGIN -> "请重新登录"
            INTERNAL_SERVER_ERROR -> "服务器内部错误"
            SERVICE_UNAVAILABLE -> "服务器不可用"
            UNKNOWN, NULL -> "未知错误"
            PARSE_ERROR -> "数据解析错误"
            NETWORK_ERROR, SSL_ERROR, TIMEOUT_ERROR, SSL_NOT_FOUND -> "手机网络异常，请重试"
            FORMAT_ERROR -> "类型转换出错"
            else -> ""
        }
    }
}
