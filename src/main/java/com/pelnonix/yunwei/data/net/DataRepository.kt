/*
 * Serves the Api calls from one shared object: each method fetches the Retrofit Api service from
 * RetrofitManager at call time and runs the request inside BaseRepository's apiCall, returning its
 * ApiResponse. Callers use DataRepository in place of calling the service directly.
 */
package com.pelnonix.yunwei.data.net

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.data.bean.OssToken
import com.pelnonix.yunwei.data.bean.WxOrder

object DataRepository : BaseRepository(), Api {

    override suspend fun getOssToken(): ApiResponse<OssToken> {
        return apiCall {
            RetrofitManager.getService(Api::class.java).getOssToken()
        }
    }

    override suspend fun payAlipayTest(payType: String): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(Api::class.java).payAlipayTest(payType)
        }
    }

    override suspend fun payWxTest(payType: String): ApiResponse<WxOrder> {
        return apiCall {
            RetrofitManager.getService(Api::class.java).payWxTest(payType)
        }
    }
}
