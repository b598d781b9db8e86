package com.pelnonix.yunwei.modules.hospital.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Implemented by both the Retrofit proxy and HospitalDataRepository, so signatures here define
 * both.
 */
interface HospitalApi {

    /**
     * The two ids go in the query string; this POST sends no body.
     */
    @POST("system/user/bindHospital")
    suspend fun bindHospital(
        @Query("hospitalId") hospitalId: String?,
        @Query("userId") userId: String?
    ): ApiResponse<String>

    /**
     * Api:系统管理 - 医院管理 - app功能配置表
     * Method:GET
     * Url:/app/function/getFunctionsForApp
     */
    @GET("app/function/getFunctionsForApp")
    suspend fun getFunctionsForApp(
        @Query("hospitalId") hospitalId: String?,
        @Query("isShow") isShow: String?
    ): ApiResponse<List<AppFunctionVo>>

    /**
     * Api:系统管理 - 医院管理 - app客户详情
     * Method:GET
     * Url:/system/hospital/getHospitalByIdForApp
     * @param id 主键ID
     */
    @GET("system/hospital/getHospitalByIdForApp")
    suspend fun getHospitalByIdForApp(
        @Query("id") id: String?
    ): ApiResponse<HospitalItemInfo>

    /**
     * Api:系统管理 - 医院管理 - app客户分页列表
     * Method:GET
     * Url:/system/hospital/getHospitalPageListForApp
     * @param province 省份
     * @param city 市
     * @param area 区/县
     * @param hospitalName 希望获取的名称
     * @param status 状态
     * @param startPage 希望获取的页码
     * @param pageSize 数据分页时单页大小
     */
    @GET("system/hospital/getHospitalPageListForApp")
    suspend fun getHospitalPageListForApp(
        @Query("province") province: String?,
        @Query("city") city: String?,
        @Query("area") area: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("hospitalName") hospitalName: String?,
        @Query("status") status: Int?,
        @Query("startPage") startPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): ApiResponse<PageResponse<HospitalItemInfo>>
}
