/*
 * Implements HospitalApi as a singleton that callers use directly. Each method fetches the
 * Retrofit service for HospitalApi from RetrofitManager and forwards its arguments unchanged. It
 * runs that call inside BaseRepository's apiCall, which produces the ApiResponse that is returned.
 */
package com.pelnonix.yunwei.modules.hospital.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager

object HospitalDataRepository : BaseRepository(), HospitalApi {
    override suspend fun bindHospital(hospitalId: String?, userId: String?) = apiCall {
        RetrofitManager.getService(HospitalApi::class.java).bindHospital(hospitalId, userId)
    }

    override suspend fun getFunctionsForApp(
        hospitalId: String?,
        isShow: String?
    ): ApiResponse<List<AppFunctionVo>> = apiCall {
        RetrofitManager.getService(HospitalApi::class.java).getFunctionsForApp(hospitalId, isShow)
    }

    override suspend fun getHospitalByIdForApp(id: String?): ApiResponse<HospitalItemInfo> =
        apiCall {
            RetrofitManager.getService(HospitalApi::class.java).getHospitalByIdForApp(id)
        }

    override suspend fun getHospitalPageListForApp(
        province: String?,
        city: String?,
        area: String?,
        latitude: Double?,
        longitude: Double?,
        hospitalName: String?,
        status: Int?,
        startPage: Int?,
        pageSize: Int?
    ): ApiResponse<PageResponse<HospitalItemInfo>> = apiCall {
        // Null arguments are passed on as they are. Retrofit leaves out query parameters whose
        // value is null, so a null filter such as province is simply absent from the request.
        RetrofitManager.getService(HospitalApi::class.java).getHospitalPageListForApp(
            province, city, area, latitude, longitude, hospitalName, status, startPage, pageSize
        )
    }
}
