/*
 * Loads a mall product's detail and creates an order for it. getGoodsDetail fetches the detail,
 * stores it in goodsDetail and splits its comma-separated image fields for display. createOrder
 * then reads goodsDetail and the selected hospital from App.appViewModel, so it should run after a
 * detail has loaded; otherwise the product id and price it sends are null.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequest
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.modules.mall.data.CreateOrder
import com.pelnonix.yunwei.modules.mall.data.GoodsDetail
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import json.JsonUtils
import logging.LogSwitch

class GoodsDetailViewModel : BaseViewModel() {
    var goodsDetail = MutableLiveData<GoodsDetail>()
    var orderId: String? = null
    val firstBannerImg = ObservableField<String>("")
    var bottomImgUrlList: List<String>? = null

    /**
     * 创建订单
     */
    fun createOrder(success: () -> Unit = {}, failed: (msg: String) -> Unit) {
        val detail = goodsDetail.value
        val hospitalInfo =
            (App.appViewModel.hospitalEvent.value as Hospital?)?.hospitalInfo
        val createOrder = CreateOrder(detail?.id, hospitalInfo?.id, detail?.totalPrice, "")
        val order = JsonUtils.toJson(createOrder)
        if (LogSwitch.isEnabled) {
            Log.d("Log", order)
        }
        // On success the returned id is kept in orderId before success runs.
        launchOnlyResult {
            val result = MallDataRepository.createOrder(createOrder)
            handleRequest(result, {
                orderId = it.data
                success()
            }, {
                // Only error code 40004 reaches failed with its message; other errors never call
                // failed.
                if (it.code == 40004) failed(it.message)
                false
            })
        }
    }

    /**
     * 获取产品详情
     */
    fun getGoodsDetail(id: String?, success: () -> Unit = {}, failed: () -> Unit = {}) {
        // A null or empty id calls failed without sending a request.
        if (id.isNullOrEmpty()) {
            failed()
            return
        }
        launchOnlyResult {
            val result = MallDataRepository.getGoodsDetail(id)
            handleRequest(result, {
                if (it?.data != null) {
                    goodsDetail.value = it.data!!
                    // For example, "a.png,b.png" gives two URLs.
                    bottomImgUrlList = it.data!!.imgUrl?.split(",")
                    // Only the first top image is used, e.g. "x,y" gives "x"; a null topImgUrl
                    // sets null.
                    firstBannerImg.set(it.data!!.topImgUrl?.split(",")?.get(0))
                }
                success()
            }, {
                // An error result that still carries data does not call failed.
                if (it?.data == null) failed()
                false
            })
        }
    }

    override fun start() {
    }
}
