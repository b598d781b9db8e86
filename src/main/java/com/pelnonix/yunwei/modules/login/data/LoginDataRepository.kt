/*
 * Forwards every LoginApi call to the Retrofit service obtained from RetrofitManager, running each
 * one inside BaseRepository's apiCall so all five endpoints share one wrapper.
 */
package com.pelnonix.yunwei.modules.login.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager

/**
 * Because this object implements LoginApi, any endpoint added to the interface needs an override
 * here before the code compiles.
 */
object LoginDataRepository : BaseRepository(), LoginApi {
    override suspend fun resetPwd(bean: RequestResetPwd): ApiResponse<String> {
        return apiCall {
            // The service lookup sits inside the apiCall lambda, so it runs under whatever apiCall
            // wraps around the request.
            RetrofitManager.getService(LoginApi::class.java).resetPwd(bean)
        }
    }

    override suspend fun getSmsCode(phone: String): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(LoginApi::class.java).getSmsCode(phone)
        }
    }

    override suspend fun login(bean: RequestLogin): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(LoginApi::class.java).login(bean)
        }
    }

    override suspend fun userExist(mobile: String): ApiResponse<Boolean> {
        return apiCall {
            RetrofitManager.getService(LoginApi::class.java).userExist(mobile)
        }
    }

    override suspend fun getUserBasicInfo(): ApiResponse<BasicUserInfo> {
        return apiCall {
            RetrofitManager.getService(LoginApi::class.java).getUserBasicInfo()
        }
    }
}
