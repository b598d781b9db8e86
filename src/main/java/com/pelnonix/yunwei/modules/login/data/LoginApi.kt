/*
 * Declares the Retrofit endpoints for the login module; each is a suspend call whose result comes
 * wrapped in ApiResponse.
 */
package com.pelnonix.yunwei.modules.login.data

import com.pelnonix.lib_base.data.bean.ApiResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginApi {

    @POST("oauth/authUser/resetPwd")
    suspend fun resetPwd(@Body bean: RequestResetPwd): ApiResponse<String>

    @GET("oauth/common/getSmsCode")
    suspend fun getSmsCode(@Query("phone") phone: String): ApiResponse<String>

    @POST("oauth/common/loginUser")
    suspend fun login(@Body bean: RequestLogin): ApiResponse<String>

    /**
     * The number is sent as the mobile query parameter here, while getSmsCode names the same kind
     * of value phone.
     */
    @GET("oauth/authUser/exist")
    suspend fun userExist(@Query("mobile") mobile: String): ApiResponse<Boolean>

    @GET("system/user/getUserBasicInfo")
    suspend fun getUserBasicInfo(): ApiResponse<BasicUserInfo>

}
