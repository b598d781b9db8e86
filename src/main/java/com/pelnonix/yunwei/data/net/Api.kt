/*
 * Declares the Retrofit endpoints as suspend calls wrapped in ApiResponse. Both pay methods hit
 * the same test endpoint with a payType query and differ only in how the body is typed: a plain
 * String or a WxOrder.
 */
package com.pelnonix.yunwei.data.net

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.yunwei.data.bean.OssToken
import com.pelnonix.yunwei.data.bean.WxOrder
import retrofit2.http.GET
import retrofit2.http.Query

interface Api {

    /**
     * 获取 oss token
     */
    @GET("app/ali/getOssToken")
    suspend fun getOssToken(): ApiResponse<OssToken>

    /**
     * 支付宝支付 字符串
     */
    @GET("external-open/callback/pay/test")
    suspend fun payAlipayTest(@Query("payType") payType: String): ApiResponse<String>

    /**
     * 微信支付 json
     */
    @GET("external-open/callback/pay/test")
    suspend fun payWxTest(@Query("payType") payType: String): ApiResponse<WxOrder>
}
