/*
 * Same token endpoint as in Api, but returned as a Call that the caller must execute or enqueue.
 */
package com.pelnonix.yunwei.data.net

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.yunwei.data.bean.OssToken
import retrofit2.Call
import retrofit2.http.GET

interface OssApi {

    /**
     * 获取 oss token
     */
    @GET("app/ali/getOssToken")
    fun getOssToken(): Call<ApiResponse<OssToken>>
}
