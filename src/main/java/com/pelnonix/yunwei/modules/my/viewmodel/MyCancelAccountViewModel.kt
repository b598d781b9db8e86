/*
 * Backs an account-cancellation screen through data binding. The phone and SMS code fields feed
 * derived observables that enable the buttons, label the code button and set letter spacing.
 * getCode requests a code for the phone. On a handled response it marks a code as sent and starts
 * a one-second countdown. cancelAccount sends the code in a delete request. On a handled response
 * it clears the stored token, the pregnant status and the app-wide view model, then calls back.
 * The timer is shared state: it starts once per countdown and is cancelled when the count runs out
 * or the ViewModel is cleared.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import com.pelnonix.yunwei.BuildConfig
import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import json.JsonUtils
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.login.data.LoginDataRepository
import com.pelnonix.yunwei.modules.my.data.DeleteUserParams
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import java.util.Timer
import java.util.TimerTask

class MyCancelAccountViewModel : BaseViewModel() {
    // 手机号
    val mobilePhone = ObservableField("")

    // 验证码
    val smsCode = ObservableField("")
    /**
     * Recomputed whenever smsCode changes: 0 while the code is empty, -0.3 once anything is typed.
     */
    val smsCodeLetterSpacing = object : ObservableFloat(smsCode) {
        override fun get(): Float {
            return (if (smsCode.get().isNullOrEmpty()) 0F else -0.3F)
        }
    }

    // 验证码是否已经发送
    val smsCodeCounted = ObservableField(false)

    // 验证码是否已经开始倒计时
    val smsCodeCountStart = ObservableField(false)

    // 验证码发送后的的倒计时
    val smsCodeCount = ObservableField(60)

    // 获取验证码按钮
    val getSmsCode = object : ObservableField<String>(smsCodeCountStart, smsCodeCount, smsCodeCounted) {
        // Depends on all three fields, so the label refreshes on every tick. During a countdown it
        // shows the seconds left, e.g. 42 gives "重新获取 (42s)". After the first countdown ends it
        // keeps the retry text.
        override fun get(): String {
            return if (smsCodeCountStart.get()!!) {
                "重新获取 (${smsCodeCount.get()}s)"
            } else {
                if (smsCodeCounted.get()!!) "重新获取" else "获取验证码"
            }
        }
    }

    // 清除用户名的图片显示状态
    val userClearIsVisibility = ObservableField(8)

    // 清除验证码的图片显示状态
    val codeClearIsVisibility = ObservableField(8)

    // 点击button是否生效
    val btnIsVisibility = object : ObservableBoolean(mobilePhone, smsCode) {
        // The trimmed phone and the raw code must both be non-empty, so a code made only of spaces
        // still enables the button.
        override fun get(): Boolean {
            return !mobilePhone.get()?.trim().isNullOrEmpty() && !smsCode.get().isNullOrEmpty()
        }
    }

    // 获取验证码按钮是否可用：手机号长度为13且未在倒计时
    val getCodeIsVisibility = object : ObservableBoolean(mobilePhone, smsCodeCountStart) {
        // Also depends on smsCodeCountStart, so the button re-enables as soon as the countdown
        // resets.
        override fun get(): Boolean {
            return !mobilePhone.get()?.trim().isNullOrEmpty()
                    && mobilePhone.get()?.trim()?.length == 13
                    && !smsCodeCountStart.get()!!
        }
    }

    // 注销账号
    fun cancelAccount(success: () -> Unit, failed: (String) -> Unit) {
        // Checks untrimmed values, unlike btnIsVisibility, so a phone made only of spaces passes
        // this check.
        if (mobilePhone.get().isNullOrEmpty() || smsCode.get().isNullOrEmpty()) {
            failed("请输入手机号或者验证码")
        } else {
            val params = DeleteUserParams(smsCode.get()!!)
            launch({
                val response = MyDataRepository.delete(params)
                handleRequestDefaultError(response) {
                    // Local session data is cleared only inside the handled-response block, and
                    // success runs after all three clears.
                    UserConfig.setUserToken(null)
                    UserConfig.setPregnantStatus(null)
                    App.appViewModel.clear()
                    success()
                }
            })
        }
    }

    // 获取验证码
    fun getCode(success: (ApiResponse<String>) -> Unit) {
        val phone = mobilePhone.get()?.replace("\u2000", "")
        launch({
            val response = LoginDataRepository.getSmsCode(phone!!)
            handleRequestDefaultError(response) {
                val json = JsonUtils.toJson(it)
                if (BuildConfig.DEBUG) {
                    Log.d("Log", json)
                }
                if (!smsCodeCounted.get()!!) {
                    smsCodeCounted.set(true)
                }
                // The countdown starts before the caller's success callback runs.
                getCodeCountDown()
                success(it)
            }
        })
    }

    var timer: Timer? = null

    // 获取验证码的倒计时
    fun getCodeCountDown() {
        // This guard stops a second call during a countdown from creating another Timer.
        if (smsCodeCountStart.get()!!) {
            return
        }
        smsCodeCountStart.set(true)
        timer = Timer()
        // The first tick comes after 1 s, then one every 1 s on the timer's thread. The count goes
        // 59 down to 0, then -1 cancels the timer, resets the count to 60 and clears
        // smsCodeCountStart, so one countdown lasts about 61 s.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                smsCodeCount.set(smsCodeCount.get()!!.minus(1))
                val msg = "当时计数：${smsCodeCount.get()!!} thread = ${Thread.currentThread().name}"
                if (BuildConfig.DEBUG) {
                    Log.w("Log", msg)
                }
                if (smsCodeCount.get()!! < 0) {
                    timer?.cancel()
                    smsCodeCount.set(60)
                    smsCodeCountStart.set(false)
                }
            }
        }, 1000, 1000)
    }

    override fun onCleared() {
        // Stops pending ticks so the task no longer writes to the fields after the ViewModel is
        // cleared.
        timer?.cancel()
        super.onCleared()
    }

    override fun start() {

    }
}
