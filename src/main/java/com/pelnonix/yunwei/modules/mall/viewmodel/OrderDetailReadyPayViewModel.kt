/*
 * Runs the ready-to-pay order screen using the order detail from the parent view model. A
 * background Timer posts the formatted time left until the order deadline into countDown every
 * second, then calls a finish callback. prePay picks a prepay request by payType and stores the
 * result for the caller. onCleared cancels the timer.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.data.bean.WxOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import com.pelnonix.yunwei.modules.mall.data.OrderDetail
import util.formatDuration
import java.util.Timer
import java.util.TimerTask

class OrderDetailReadyPayViewModel : OrderDetailViewModel() {

    /**
     * Only one Timer is kept, so a restart or onCleared can cancel it.
     */
    var timer: Timer? = null

    var payType = 1 // 支付方式 1 微信

    val countDown = MutableLiveData<String>()

    var mWxOrder = MutableLiveData<WxOrder>()

    var mAlipayOrder = MutableLiveData<String>()

    /**
     * 获取下单倒计时
     * @param countDownFinish 倒计时结束
     */
    fun getCodeCountDown(
        context: Activity,
        countDownFinish: () -> Unit = {}
    ) {
        // No deadline means no countdown and no finish callback.
        if (orderDetail.value?.countdownTime.isNullOrEmpty()) {
            return
        }
        // The value is read as a deadline in epoch milliseconds, e.g. now plus 90000 leaves 90000
        // ms.
        val countDownValue = orderDetail.value?.countdownTime!!.toLong()
        //这里直接获取接口的毫秒值即可，然后利用System.currentTimeMillis()获取当前的毫秒值,一减一算可以算得剩余时间多少
        countDown.value = formatDuration(countDownValue - System.currentTimeMillis())
        // Cancelling first keeps repeated calls from leaving two timers running.
        timer?.cancel()
        timer = Timer()
        val task: TimerTask = object : TimerTask() {
            override fun run() {
                // postValue is used because TimerTask runs on the timer's own thread.
                countDown.postValue(formatDuration(countDownValue - System.currentTimeMillis()))
                if ((countDownValue - System.currentTimeMillis()) <= 0) {
                    timer?.cancel()
                    countDownFinish()
                }
            }
        }
        // The first tick comes after one second, since the first value was set above.
        timer?.schedule(task, 1000, 1000)
    }

    override fun start() {

    }

    override fun onCleared() {
        timer?.cancel()
        super.onCleared()
    }

    /**
     * 预支付
     */
    fun prePay(orderId: String?,success: () -> Unit) {
        // Any other payType sends no request and never calls success.
        when(payType){
            1->{
                launchOnlyResult {
                    handleRequestDefaultError(MallDataRepository.prePayWechat(orderId,1)) { r ->
                        mWxOrder.value = r.data
                        success.invoke()
                    }
                }
            }
            2->{
                launchOnlyResult {
                    handleRequestDefaultError(MallDataRepository.prePayApi(orderId,2)) { r ->
                        mAlipayOrder.value = r.data
                        success.invoke()
                    }
                }
            }
        }
    }

    fun updateOrder(remark: String?, success: () -> Unit) {
        // The id is null if the detail has not loaded.
        val orderId = orderDetail.value?.id
        launchOnlyResult {
            handleRequestDefaultError(MallDataRepository.updateOrder(orderId, remark)) { _ ->
                success.invoke()
            }
        }
    }
}
