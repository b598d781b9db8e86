/*
 * Loads one mall order's detail into a LiveData, then builds a refund request from that cached
 * order, and separately fetches renewal goods for the current hospital. getOrderDetail should run
 * before refund, because refund reads id and orderNo from orderDetail.value and sends nulls if
 * nothing was loaded.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import com.pelnonix.yunwei.modules.mall.data.OrderDetail
import com.pelnonix.yunwei.modules.mall.data.Refund
import com.pelnonix.yunwei.modules.mall.data.RenewalGoods

open class OrderDetailViewModel : OrderDeleteViewModel() {

    override fun start() {

    }

    var orderDetail = MutableLiveData<OrderDetail>()

    fun getOrderDetail(orderId: String?, success: (Int?) -> Unit = {}, failed: () -> Unit = {}) {
        // A null or empty id skips the request and calls failed at once.
        if ((orderId ?: "").isEmpty()) {
            failed()
            return
        }
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.getOrderDetail(orderId, null)) {
                // The LiveData is only replaced when data is non-null, but success still runs and
                // may receive a null status.
                it?.data?.let { orderDetail.value = it }
                success(it?.data?.status)
            }
        }
    }

    fun refund(success: (String) -> Unit = {}) {
        val bean = Refund(
            orderId = orderDetail.value?.id,
            orderNo = orderDetail.value?.orderNo,
        )
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.applyRefund(bean)) {
                success(it.data)
            }
        }
    }

    fun getRenewalGoods(success: (List<RenewalGoods>) -> Unit) {
        // This is null when the app view model holds no hospital info, and it is passed on as
        // null.
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id

        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.getRenewalGoods(11, hospitalId)) {
                success(it.data)
            }
        }
    }

}
