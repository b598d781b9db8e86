/*
 * Turns the mall and order endpoints into suspend calls on a singleton repository. Each method
 * fetches the MallApi service from RetrofitManager when it is called. It then forwards its
 * arguments unchanged to the method of the same name and wraps that call in BaseRepository's
 * apiCall. No state is kept between calls, so the methods can be called in any order.
 */
package com.pelnonix.yunwei.modules.mall.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.data.bean.WxOrder

/**
 * Because this object implements MallApi itself, every abstract member added to that interface
 * needs an override here that forwards to the service.
 */
object MallDataRepository:BaseRepository(),MallApi {


    override suspend fun applyRefund(refund: Refund) = apiCall{
        RetrofitManager.getService(MallApi::class.java).applyRefund(refund)
    }

    override suspend fun cancelOrder(order: CancelOrder) = apiCall{
        RetrofitManager.getService(MallApi::class.java).cancelOrder(order)
    }

    override suspend fun createOrder(order: CreateOrder) = apiCall{
        RetrofitManager.getService(MallApi::class.java).createOrder(order)
    }

    /**
     * Arguments are passed by position. Five of them share the type Int?, so a reordering in
     * MallApi would still compile but send values to the wrong parameters.
     */
    override suspend fun findPageApp(
        hospitalId: String?,
        renewal: Int?,
        serviceType: Int?,
        status: Int?,
        startPage: Int?,
        pageSize: Int?
    ) = apiCall{
        RetrofitManager.getService(MallApi::class.java).findPageApp(hospitalId,renewal,serviceType,status,startPage,pageSize)
    }

    override suspend fun getEnabledOrder(
        serviceType: Int?,
        hospitalId: String?,
        inHospital: Int?
    ) = apiCall{
        RetrofitManager.getService(MallApi::class.java).getEnabledOrder(serviceType,hospitalId,inHospital)
    }

    override suspend fun getGoodsDetail(id: String?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).getGoodsDetail(id)
    }

    override suspend fun getOrderDetail(orderId: String?, orderNo: String?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).getOrderDetail(orderId,orderNo)
    }

    override suspend fun getRenewalGoods(serviceType: Int?, hospitalId: String?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).getRenewalGoods(serviceType,hospitalId)
    }

    override suspend fun orderListForApp(statusType: Int?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).orderListForApp(statusType)
    }

    override suspend fun prePayApi(orderId: String?, payChannel: Int?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).prePayApi(orderId,payChannel)
    }

    /**
     * Takes the same arguments as prePayApi but calls the service's prePayWechat instead.
     */
    override suspend fun prePayWechat(orderId: String?, payChannel: Int?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).prePayWechat(orderId,payChannel)
    }

    override suspend fun syncPayResultInfo(orderId: String?, payChannel: Int?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).syncPayResultInfo(orderId,payChannel)
    }

    override suspend fun updateOrder(orderId: String?, remark: String?) = apiCall{
        RetrofitManager.getService(MallApi::class.java).updateOrder(orderId, remark)
    }

}
