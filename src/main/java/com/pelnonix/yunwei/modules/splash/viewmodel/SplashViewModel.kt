/*
 * Splash-screen logic with two jobs: a short delay that runs a callback from a Timer, and a
 * stored-state check that picks between two callbacks. The timer is kept in a field so onCleared
 * can cancel it if the view model is cleared first.
 */
package com.pelnonix.yunwei.modules.splash.viewmodel

import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.launch
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SplashViewModel : BaseViewModel() {
    var timer: Timer? = null

    /**
     * countDownTotal starts at 1, so the first tick at 100 ms leaves it at 0 and does nothing. The
     * second tick at 200 ms takes it to -1, cancels the timer and calls success once. success runs
     * on the Timer's background thread, not the main thread.
     */
    fun getCodeCountDown(success: () -> Unit) {
        timer = Timer()
        var countDownTotal = 1
        val timeTask = object : TimerTask() {
            override fun run() {
                countDownTotal--
                if (countDownTotal < 0) {
                    timer?.cancel()
                    success()
                }
            }
        }
        timer?.schedule(timeTask, 100, 100)
    }

    /**
     * Cancelling here keeps success from firing after the view model is gone, if the countdown has
     * not finished yet.
     */
    override fun onCleared() {
        timer?.cancel()
        super.onCleared()
    }

    override fun start() {

    }

    /**
     * success is called only when both the user token and the "pregnant_status" value are
     * non-empty. A missing token, or a token without a status, calls failed.
     */
    fun getToken(
        success: () -> Unit,
        failed: () -> Unit
    ) {
        launch({
            var token: String? = null
            var pregnantStatus: String? = null
            // Both values are read from local storage on the IO dispatcher, and the branching
            // below runs after this block returns.
            withContext(Dispatchers.IO) {
                token = UserConfig.getUserToken()
                pregnantStatus = UserConfig.mmkv.decodeString("pregnant_status", null)
            }
            if (!token.isNullOrEmpty() && token != "") {
                //判断是否填写过孕期status
                if (!pregnantStatus.isNullOrEmpty() && pregnantStatus != "") {
                    success()
                } else {
                    failed()
                }
            } else {
                failed()
            }
        })
    }
}
