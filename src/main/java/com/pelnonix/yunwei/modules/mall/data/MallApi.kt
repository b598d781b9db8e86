package com.pelnonix.yunwei.modules.mall.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.yunwei.data.bean.WxOrder
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Implemented by both the Retrofit proxy and MallDataRepository. A null query value is left out
 * of the URL; the POSTs marked "no body" send their arguments in the query string.
 */
interface MallApi {

    //================================ 商品 =================================

    /**
     * 商品分页列表
     * @param hospitalId 医院id
     * @param renewal 是否续购商品
     * @param serviceType 服务类型 11:胎心监护 13:黄疸监测
     * @param status 状态
     * @param startPage 页码
     * @param pageSize 页大小
     */
    @GET("mall/goods/findPageApp")
    suspend fun findPageApp(
        @Query("hospitalId") hospitalId: String?,
        @Query("renewal") renewal: Int?,
        @Query("serviceType") serviceType: Int?,
        @Query("status") status: Int?,
        @Query("startPage") startPage: Int?,
        @Query("pageSize") pageSize: Int?
    ): ApiResponse<PageResponse<GoodsItemInfo>>

    /**
     * 商品详情
     * @param id 商品id
     */
    @GET("mall/goods/getGoodsDetail")
    suspend fun getGoodsDetail(
        @Query("id") id: String?
    ): ApiResponse<GoodsDetail>

    /**
     * 可续购的商品
     * @param serviceType 服务类型
     * @param hospitalId 医院id
     */
    @GET("mall/goods/getRenewalGoods")
    suspend fun getRenewalGoods(
        @Query("serviceType") serviceType: Int?,
        @Query("hospitalId") hospitalId: String?
    ): ApiResponse<List<RenewalGoods>>

    //================================ 订单 =================================

    /**
     * 当前已启用的服务订单；未购买服务返回 code 90404，未完善资料返回 code 40004
     * @param serviceType 服务类型 11:胎心监护 13:黄疸监测
     * @param hospitalId 医院id
     * @param inHospital 1:院内 0:院外
     */
    @GET("mall/order/getEnabledOrder")
    suspend fun getEnabledOrder(
        @Query("serviceType") serviceType: Int?,
        @Query("hospitalId") hospitalId: String?,
        @Query("inHospital") inHospital: Int?
    ): ApiResponse<EnableOrder>

    /**
     * 创建订单
     * @return 订单id
     */
    @POST("mall/order/createOrder")
    suspend fun createOrder(@Body order: CreateOrder): ApiResponse<String>

    /**
     * 订单详情，按订单id或订单号查询
     */
    @GET("mall/order/getOrderDetail")
    suspend fun getOrderDetail(
        @Query("orderId") orderId: String?,
        @Query("orderNo") orderNo: String?
    ): ApiResponse<OrderDetail>

    /**
     * 订单列表
     * @param statusType 0:待支付 1:待启用 2:已启用 3:退款/售后，为空时查全部
     */
    @GET("mall/order/orderListForApp")
    suspend fun orderListForApp(
        @Query("statusType") statusType: Int?
    ): ApiResponse<List<OrderItemInfo>>

    /**
     * 修改订单备注 (no body)
     */
    @POST("mall/order/updateOrder")
    suspend fun updateOrder(
        @Query("orderId") orderId: String?,
        @Query("remark") remark: String?
    ): ApiResponse<String>

    /**
     * 取消订单
     * @return 订单id
     */
    @POST("mall/order/cancelOrder")
    suspend fun cancelOrder(@Body order: CancelOrder): ApiResponse<String>

    /**
     * 申请退款
     */
    @POST("mall/order/applyRefund")
    suspend fun applyRefund(@Body refund: Refund): ApiResponse<String>

    //================================ 支付 =================================

    /**
     * 微信预支付 (no body)
     * @param payChannel 1:微信
     */
    @POST("mall/pay/prePayWechat")
    suspend fun prePayWechat(
        @Query("orderId") orderId: String?,
        @Query("payChannel") payChannel: Int?
    ): ApiResponse<WxOrder>

    /**
     * 支付宝预支付 (no body)
     * @param payChannel 2:支付宝
     * @return 支付宝订单串
     */
    @POST("mall/pay/prePayApi")
    suspend fun prePayApi(
        @Query("orderId") orderId: String?,
        @Query("payChannel") payChannel: Int?
    ): ApiResponse<String>

    /**
     * 同步支付结果 (no body)
     */
    @POST("mall/pay/syncPayResultInfo")
    suspend fun syncPayResultInfo(
        @Query("orderId") orderId: String?,
        @Query("payChannel") payChannel: Int?
    ): ApiResponse<String>
}
