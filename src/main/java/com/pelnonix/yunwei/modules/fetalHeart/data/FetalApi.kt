package com.pelnonix.yunwei.modules.fetalHeart.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths are relative to the Retrofit base URL, and every call is a suspend function, so call them
 * from a coroutine. A null startPage or pageSize is left out of the query string.
 * getReportDetailForApp is a POST with no body, so recordId is sent in the URL.
 * getByHospitalIdForApp types its payload as nullable, so callers must handle a response that
 * carries no config.
 */
interface FetalApi {
    //================================ 实时上传数据相关 =================================

    /**
     * 根据用户id清空实时接口数据
     * @param hospitalId 医院Id
     * @param userId 用户Id
     * @return 状态信息
     */
    @GET("realTime/realTime/clearByUserId")
    suspend fun clearByUserId(
        @Query("hospitalId") hospitalId: String?,
        @Query("userId") userId: String?
    ): ApiResponse<String>

    /**
     * 上传实时监护数据
     * @param realTimeParams 实时数据
     * @return 状态信息
     */
    @POST("realTime/realTime/uploadData")
    suspend fun uploadData(
        @Body realTimeParams: RealTimeParams
    ): ApiResponse<String>

    //===================================== 监护记录相关 =======================================

    /**
     * 上传监护记录
     * @param monitorRecord 监护记录
     * @return 监护结果
     */
    @POST("monitor/monitorRecord/uploadRecordData")
    suspend fun uploadRecordData(
        @Body monitorRecord: MonitorRecord
    ): ApiResponse<String>

    /**
     * 分页查询监护记录
     * @param startPage 页码
     * @param pageSize 页大小
     * @return 分页的监护信息
     */
    @GET("monitor/monitorRecord/getUserRecord")
    suspend fun getUserRecord(
        @Query("startPage") startPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): ApiResponse<PageResponse<MonitorItemInfo>>

    /**
     * 根据监护记录ID查询监护记录信息
     * @param id 记录Id
     * @return 监护信息
     */
    @GET("monitor/monitorRecord/getRecordByIdForApp")
    suspend fun getRecordByIdForApp(
        @Query("id") id: String?
    ): ApiResponse<MonitorRecordDetail>

    //===================================== 当前时间相关 =======================================

    /**
     * 获取当前时间
     * @return 服务器当前时间
     */
    @GET("monitor/monitorRecord/getNowTime")
    suspend fun getNowTime(): ApiResponse<String>

    //===================================== 报告相关 =======================================

    /**
     * 获取监护报告
     * @param recordId 记录Id
     * @return 监护报告
     */
    @POST("monitor/monitorResult/getReportDetailForApp")
    suspend fun getReportDetailForApp(
        @Query("recordId") recordId: String?,
    ): ApiResponse<String>

    //===================================== 医院配置相关 =======================================

    /**
     * 根据医院Id查询医院配置
     * @param hospitalId 医院Id
     * @return 医院配置
     */
    @GET("monitor/hospitalConfig/getByHospitalIdForApp")
    suspend fun getByHospitalIdForApp(
        @Query("hospitalId") hospitalId: String?
    ): ApiResponse<HospitalConfigVo?>

}
