/*
 * Backs an order-editing screen for a mall item by loading goods detail into LiveData and creating
 * an order from that detail plus the hospital held in the app-wide view model. It then requests a
 * prepay payload for WeChat or Alipay, chosen by payType, and publishes that payload to LiveData.
 * The calls need an order: getGoodsDetail should finish before createOrder, or the goods id and
 * price are sent as null. createOrder should finish before prePay, because its success callback is
 * what supplies the orderId. Each request runs inside launchOnlyResult, and results reach callers
 * through callbacks passed to handleRequestDefaultError.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import com.pelnonix.yunwei.BuildConfig
import android.util.Log
import androidx.lifecycle.MutableLiveData
import json.JsonUtils
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.data.bean.WxOrder
import com.pelnonix.yunwei.modules.mall.data.CreateOrder
import com.pelnonix.yunwei.modules.mall.data.GoodsDetail
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository

class OrderEditViewModel : BaseViewModel(){

    var mIsNeedCreateOrder = false

    /**
     * 商品详情
     */
    var goodsDetail = MutableLiveData<GoodsDetail>()

    /**
     * 支付方式 1：微信 2：支付宝
     */
    var payType = 1

    /**
     * wx预支付订单
     */
    var mWxOrder = MutableLiveData<WxOrder?>()

    var mAlipayOrder = MutableLiveData<String?>()

    /**
     * 首先创建订单
     */
    fun createOrder(address: String? = null, success: (orderId: String?) -> Unit = {}, failed: (reason: String) -> Unit = {}) {
        // Reads a snapshot of the current value, so if the detail has not loaded yet, gd is null
        // and the order carries a null goods id and price.
        val gd = goodsDetail.value
        val hospital: Hospital? = App.appViewModel.hospitalEvent.value
        // The hospital id comes from shared app state, not from this view model.
        val bean = CreateOrder(gd?.id, hospital?.hospitalInfo?.id, gd?.totalPrice, address)
        val json = JsonUtils.toJson(bean)
        if (BuildConfig.DEBUG) {
            Log.d("Log", json)
        }
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.createOrder(bean)) { success.invoke(it.data) }
        }
    }

    /**
     * 创建订单完成后执行支付订单，此时应确定支付方式
     */
    fun prePay(orderId: String?, success: () -> Unit) {
        // A payType other than 1 or 2 matches no branch, so no request is made and success is
        // never called.
        when (payType) {
            2 -> {
                launchOnlyResult {
                    handleRequestDefaultError(MallDataRepository.prePayApi(orderId, 2)) {
                        mAlipayOrder.value = it.data
                        success.invoke()
                    }
                }
            }
            1 -> {
                launchOnlyResult {
                    handleRequestDefaultError(MallDataRepository.prePayWechat(orderId, 1)) {
                        mWxOrder.value = it.data
                        success.invoke()
                    }
                }
            }
        }
    }

    override fun start() {

    }


    /**
     * 获取商品详情
     */
    fun getGoodsDetail(id: String?, success: () -> Unit = {}, failed: () -> Unit = {}) {
        // A null or empty id returns through failed without making any request.
        if (id.isNullOrEmpty()) {
            failed.invoke()
            return
        }
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.getGoodsDetail(id)) {
                // A response with null data leaves the previous goodsDetail in place, but success
                // is still invoked.
                it?.data?.let { gd -> goodsDetail.value = gd }
                success.invoke()
            }
        }
    }

    fun updateOrder(orderId: String?, remark: String?, success: () -> Unit) {
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.updateOrder(orderId, remark)) {
                success.invoke()
            }
        }
    }
}
