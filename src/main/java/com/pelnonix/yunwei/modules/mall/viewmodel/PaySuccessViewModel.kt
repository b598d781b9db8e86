/*
 * Sends a payment result to the repository and schedules a delayed callback on a java.util.Timer.
 * The timer is kept in a field so onCleared can stop it.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import java.util.Timer
import java.util.TimerTask

class PaySuccessViewModel : BaseViewModel() {

    override fun start() {
    }

    fun syncPayResultInfo(orderId: String?, payChannel: Int?) {
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.syncPayResultInfo(orderId, payChannel)) { }
        }
    }

    var timer: Timer? = null

    /**
     * The task first runs after one second and then every second, so success runs about three
     * seconds after the call, on the timer's own thread.
     */
    fun getCodeCountDown(success: () -> Unit) {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            var count = 0

            // Calls success once, on the third tick
            override fun run() {
                count++
                if (count == 3) {
                    timer?.cancel()
                    success()
                }
            }
        }, 1000, 1000)
    }


    override fun onCleared() {
        // Stops a pending countdown so success is not called after clearing.
        timer?.cancel()
        super.onCleared()
    }
}
