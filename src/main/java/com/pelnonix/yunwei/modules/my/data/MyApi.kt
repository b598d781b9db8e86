package com.pelnonix.yunwei.modules.my.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.yunwei.manager.download.GetVersion
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Implemented by both the Retrofit proxy and MyDataRepository. A null query value is left out of
 * the URL.
 */
interface MyApi {

    //================================ 用户 =================================

    /**
     * 用户孕育档案
     */
    @GET("system/user/getUserBasicInfo")
    suspend fun getUserBasicInfo(): ApiResponse<PregnantInfo>

    /**
     * 修改孕育档案
     * @return 修改后的孕周
     */
    @POST("system/user/updatePregnant")
    suspend fun updatePregnant(@Body bean: UpdatePregnantParams): ApiResponse<UpdtatePregnant>

    /**
     * 获取短信验证码
     */
    @GET("oauth/common/getSmsCode")
    suspend fun getSmsCode(@Query("phone") phone: String): ApiResponse<String>

    /**
     * 重置密码
     */
    @POST("oauth/authUser/resetPwd")
    suspend fun resetPwd(@Body bean: ResetPwd): ApiResponse<String>

    /**
     * 退出登录
     */
    @POST("oauth/common/logout")
    suspend fun logout(): ApiResponse<String>

    /**
     * 注销账号
     */
    @POST("system/user/delete")
    suspend fun delete(@Body bean: DeleteUserParams): ApiResponse<String>

    //================================ 宝宝 =================================

    /**
     * 宝宝列表
     */
    @POST("system/baby/list")
    suspend fun babyList(@Body bean: QueryBabyParams): ApiResponse<List<BabyItem>>

    /**
     * 选择当前宝宝
     */
    @POST("system/baby/choose")
    suspend fun babyChoose(@Body bean: ChooseBabyParams): ApiResponse<String>

    /**
     * 宝宝详情
     * @param id 宝宝id
     */
    @GET("system/baby/getById")
    suspend fun babyGetById(@Query("id") id: String): ApiResponse<BabyDetail>

    /**
     * 添加宝宝
     */
    @POST("system/baby/add")
    suspend fun babyAdd(@Body bean: AddBabyParams): ApiResponse<String>

    /**
     * 修改宝宝
     */
    @POST("system/baby/update")
    suspend fun babyUpdate(@Body bean: UpdateBabyParams): ApiResponse<String>

    //================================ 字典 / 反馈 =================================

    /**
     * 字典列表
     * @param dicKeys 字典key，如 baby_risk、feedback_type
     */
    @GET("system/dic/getDicList")
    suspend fun getDicList(@Query("dicKeys") dicKeys: String): ApiResponse<List<BabyDiseaseDict>>

    /**
     * 意见反馈
     */
    @POST("system/feedback/addFeedback")
    suspend fun addFeedback(@Body bean: AddFeedbackParams): ApiResponse<String>

    //================================ 记录 =================================

    /**
     * 胎心监护记录分页列表
     */
    @GET("monitor/monitorRecord/getUserRecord")
    suspend fun getMonitorRecord(
        @Query("startPage") startPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): ApiResponse<PageResponse<RecordMonitorItem>>

    /**
     * 黄疸监测记录分页列表
     */
    @GET("jaundice/jaundice/getUserRecord")
    suspend fun getJaundiceRecord(
        @Query("startPage") startPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): ApiResponse<PageResponse<RecordJaundiceItem>>

    //================================ 其他 =================================

    /**
     * 各状态的订单数量
     */
    @GET("mall/order/getOrderStatusNumber")
    suspend fun getOrderStatusNumber(): ApiResponse<OrderStatusNumber>

    /**
     * 我的设备
     */
    @GET("system/equipmentManage/getUserEquipmentList")
    suspend fun getUserEquipmentList(): ApiResponse<List<Equipment>>

    /**
     * 最新版本
     */
    @POST("app/version/getNewApk")
    suspend fun getNewApk(@Body bean: GetVersion): ApiResponse<AppVersion>
}
