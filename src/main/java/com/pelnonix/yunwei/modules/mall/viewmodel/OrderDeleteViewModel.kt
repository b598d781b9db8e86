/*
 * Sends a cancel request for one order through MallDataRepository and passes the returned order id
 * to the caller's callback.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.mall.data.CancelOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository

open class OrderDeleteViewModel : BaseViewModel() {

    override fun start() {}

    /**
     * A null orderId is wrapped in CancelOrder without any check.
     */
    fun cancelOrder(orderId: String?, success: (orderId: String) -> Unit) {
        launchOnlyResult {
            handleRequestDefaultError(
                MallDataRepository.cancelOrder(CancelOrder(orderId))
            ) {
                // The callback gets the id from the response data, not the orderId argument.
                success(it.data)
            }
        }
    }
}
