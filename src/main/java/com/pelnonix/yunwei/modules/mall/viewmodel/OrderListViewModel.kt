/*
 * Loads a filtered order list, updates an order's remark and fetches renewal goods through
 * MallDataRepository, each wrapped in launchOnlyResult and handleRequestDefaultError. The list
 * goes to orderListLiveData for observers, while the other two results go to callbacks passed in
 * by the caller.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import com.pelnonix.yunwei.modules.mall.data.OrderItemInfo
import com.pelnonix.yunwei.modules.mall.data.RenewalGoods

class OrderListViewModel : OrderDeleteViewModel() {

    val orderListLiveData = MutableLiveData<List<OrderItemInfo>>()

    override fun start() {

    }

    /**
     * A null statusType is passed to the repository unchanged.
     */
    fun orderListForApp(statusType: Int? = null) {
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.orderListForApp(statusType)) { orderListLiveData.value = it.data }
        }
    }

    fun updateOrder(orderId: String?, remark: String?, success: () -> Unit) {
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.updateOrder(orderId, remark)) { success() }
        }
    }

    fun getRenewalGoods(success: (list: List<RenewalGoods>) -> Unit) {
        // Read once, before launching; it is null when hospitalEvent holds no value or the
        // hospital has no hospitalInfo.
        val hospitalId = (App.appViewModel.hospitalEvent.value as Hospital?)?.hospitalInfo?.id
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.getRenewalGoods(11, hospitalId)) { success(it.data) }
        }
    }
}
