/*
 * Fetal heart monitoring data is fetched and uploaded through one singleton that implements
 * FetalApi itself and forwards each call to the Retrofit service that RetrofitManager builds for
 * that same interface. Every method wraps its forwarded call in apiCall from BaseRepository, so
 * callers only ever receive the ApiResponse that apiCall yields. The object holds no state of its
 * own, and no call depends on another having run first.
 */
package com.pelnonix.yunwei.modules.fetalHeart.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager

/**
 * @description 胎心监护数据仓库
 */
object FetalDataRepository  : BaseRepository(), FetalApi{
    override suspend fun clearByUserId(hospitalId: String?, userId: String?): ApiResponse<String> = apiCall {
        // The service is requested again inside each apiCall block instead of being held in a
        // field, and nullable ids pass through unchanged.
        RetrofitManager.getService(FetalApi::class.java).clearByUserId(hospitalId,userId)
    }

    override suspend fun getByHospitalIdForApp(hospitalId: String?): ApiResponse<HospitalConfigVo?> = apiCall {
        RetrofitManager.getService(FetalApi::class.java).getByHospitalIdForApp(hospitalId)
    }

    override suspend fun getNowTime(): ApiResponse<String>  = apiCall {
        RetrofitManager.getService(FetalApi::class.java).getNowTime()
    }

    override suspend fun getRecordByIdForApp(id: String?): ApiResponse<MonitorRecordDetail>  = apiCall {
        RetrofitManager.getService(FetalApi::class.java).getRecordByIdForApp(id)
    }

    override suspend fun getReportDetailForApp(recordId: String?): ApiResponse<String>  = apiCall {
        RetrofitManager.getService(FetalApi::class.java).getReportDetailForApp(recordId)
    }

    override suspend fun getUserRecord(startPage: Int?, pageSize: Int?): ApiResponse<PageResponse<MonitorItemInfo>>  = apiCall {
        // Paging arguments, null included, go to the service as given without defaults or range
        // checks.
        RetrofitManager.getService(FetalApi::class.java).getUserRecord(startPage,pageSize)
    }

    override suspend fun uploadData(bean: RealTimeParams): ApiResponse<String>  = apiCall {
        // Real-time samples go out as RealTimeParams, while uploadRecordData below sends a whole
        // MonitorRecord.
        RetrofitManager.getService(FetalApi::class.java).uploadData(bean)
    }

    override suspend fun uploadRecordData(bean: MonitorRecord): ApiResponse<String>  = apiCall {
        RetrofitManager.getService(FetalApi::class.java).uploadRecordData(bean)
    }

}
