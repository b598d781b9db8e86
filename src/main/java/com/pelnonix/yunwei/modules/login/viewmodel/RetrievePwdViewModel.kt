/*
 * Backs a password-reset screen: bound observable fields hold the phone, SMS code and two password
 * entries, and derived observables recompute the code-button label, letter spacing and button
 * visibility whenever the fields they depend on change. The flow is userExist, then getCode, which
 * marks a code as requested and starts a 60-second countdown on a Timer, then resetPwd, which
 * compares the passwords before sending phone, password and code. Each request strips U+2000
 * characters from the phone first. The countdown fields and the timer are shared between the Timer
 * thread and the callers.
 */
package com.pelnonix.yunwei.modules.login.viewmodel

import android.util.Log
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.login.data.LoginDataRepository
import com.pelnonix.yunwei.modules.login.data.RequestResetPwd
import helper.DeviceUtils
import java.util.Timer
import java.util.TimerTask

class RetrievePwdViewModel : BaseViewModel() {
    // 手机号
    val mobilePhone = ObservableField("")

    // 密码
    val password = ObservableField("")

    // 第一次密码文本字间距
    val passwordLetterSpacing = object : ObservableFloat(password) {
        // Empty text keeps zero spacing. Otherwise spacing is negative where letter spacing is supported.
        override fun get(): Float {
            if (password.get().isNullOrEmpty()) return 0F
            return if (DeviceUtils.isLetterSpacingUnsupported()) 0F else -0.3F
        }
    }

    // 第二次密码
    val surePassword = ObservableField("")
    /**
     * Unlike passwordLetterSpacing, this does not check device support and returns -0.3 whenever
     * the text is non-empty.
     */
    val surePasswordLetterSpacing = object : ObservableFloat(surePassword) {
        override fun get(): Float {
            if (surePassword.get().isNullOrEmpty()) return 0F
            return -0.3F
        }
    }

    // 验证码
    val smsCode = ObservableField("")

    // 是否已经获取过验证码
    val smsCodeCounted = ObservableField(false)

    // 是否开启验证码等待读秒
    val smsCodeCountStart = ObservableField(false)

    // 验证码等待读秒
    val smsCodeCount = ObservableField(60)
    /**
     * Created lazily by getCodeCountDown and set back to null when a countdown ends, so each
     * countdown schedules on a new Timer.
     */
    var timer: Timer? = null

    /**
     * The countdown text wins over the other two states, e.g. start=true and count=42 gives "重新获取
     * (42s)". The !! calls throw if any dependency is set to null.
     */
    val getSmsCode = object : ObservableField<String>(smsCodeCountStart, smsCodeCount, smsCodeCounted) {
        override fun get(): String {
            return when {
                smsCodeCountStart.get()!! -> "重新获取 (${smsCodeCount.get()}s)"
                smsCodeCounted.get()!! -> "重新获取"
                else -> "获取验证码"
            }
        }
    }

    val userClearIsVisibility = ObservableField(View.GONE)
    val codeClearIsVisibility = ObservableField(View.GONE)
    val passClearIsVisibility = ObservableField(View.GONE)
    val surePassClearIsVisibility = ObservableField(View.GONE)
    // 下一步按钮显隐
    val nextBtnIsVisibility = object : ObservableBoolean(mobilePhone) {
        // The length is counted after trim but before any U+2000 stripping, so such characters
        // count toward the 13; a 12-character phone returns false.
        override fun get(): Boolean {
            // 手机号不能为空
            if (mobilePhone.get()?.trim().isNullOrEmpty()) return false
            // 手机号长度需为13位
            if (mobilePhone.get()?.trim()?.length != 13) return false
            return true
        }
    }
    // 确定按钮显隐
    val sureBtnIsVisibility = object : ObservableBoolean(mobilePhone, smsCode, password, surePassword) {
        // The two passwords only need to be non-empty here; whether they match is checked later in
        // resetPwd.
        override fun get(): Boolean {
            // 手机号不能为空
            if (mobilePhone.get()?.trim().isNullOrEmpty()) return false
            // 手机号长度需为13位
            if (mobilePhone.get()?.trim()?.length != 13) return false
            // 验证码不能为空
            if (smsCode.get().isNullOrEmpty()) return false
            // 第一次密码不能为空
            if (password.get().isNullOrEmpty()) return false
            // 第二次密码不能为空
            if (surePassword.get().isNullOrEmpty()) return false
            return true
        }
    }
    // 获取验证码按钮显隐
    val getCodeIsVisibility = object : ObservableBoolean(mobilePhone, smsCodeCountStart) {
        // Returns false during a countdown, so the button cannot start another code request until
        // the countdown resets.
        override fun get(): Boolean {
            // 手机号不能为空
            if (mobilePhone.get()?.trim().isNullOrEmpty()) return false
            // 手机号长度需为13位
            if (mobilePhone.get()?.trim()?.length != 13) return false
            // 验证码等待读秒不能开启
            if (smsCodeCountStart.get()!!) return false
            return true
        }
    }

    /**
     * The whole view model is serialized in every build; only the logging is limited to debug
     * builds.
     */
    override fun start() {
        val json = JsonUtils.toJson(this)
        if (BuildConfig.DEBUG) Log.d("RetrievePwdViewModel", json)
    }

    fun userExist(success: () -> Unit) {
        val phone = mobilePhone.get()?.replace("\u2000", "")
        launch {
            // phone!! throws if the field holds null. The app-wide mobile broadcast and success()
            // happen only inside the handleRequestDefaultError block.
            val response = LoginDataRepository.userExist(phone!!)
            handleRequestDefaultError(response) {
                val json = JsonUtils.toJson(response)
                if (BuildConfig.DEBUG) Log.d("Log", json)
                // 向App通知当前手机号
                App.appViewModel.loginMobile.postValue(mobilePhone.get())
                success()
            }
        }
    }

    /**
     * 获取验证码
     */
    fun getCode(success: (response: ApiResponse<String>) -> Unit) {
        val phone = mobilePhone.get()?.replace("\u2000", "")
        launch {
            val response = LoginDataRepository.getSmsCode(phone!!)
            handleRequestDefaultError(response) {
                val json = JsonUtils.toJson(response)
                if (BuildConfig.DEBUG) Log.d("Log", json)
                // 已获取验证码
                if (!smsCodeCounted.get()!!) {
                    smsCodeCounted.set(true)
                }
                // 开启计时
                getCodeCountDown()
                success(response)
            }
        }
    }

    /**
     * 倒计时
     */
    fun getCodeCountDown() {
        // Without this guard, a second call during a countdown would schedule a second task, and
        // the count would drop by two each second.
        if (smsCodeCountStart.get()!!) return
        smsCodeCountStart.set(true)
        if (timer == null) {
            timer = Timer()
        }
        val timerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread. Starting at 60, tick 60 shows 0s and tick
                // 61 reaches -1, which triggers the reset, so a countdown lasts about 61 seconds.
                smsCodeCount.set(smsCodeCount.get()!! - 1)
                val msg = "当时计数：${smsCodeCount.get()} thread = ${Thread.currentThread().name}"
                if (BuildConfig.DEBUG) Log.w("Log", msg)
                if (smsCodeCount.get()!! < 0) {
                    timer?.cancel()
                    // 已取消的Timer不能再次调度，下次倒计时重新创建
                    timer = null
                    smsCodeCount.set(60)
                    smsCodeCountStart.set(false)
                }
            }
        }
        // The first tick comes after a 1000 ms delay, and later ticks every 1000 ms.
        timer?.schedule(timerTask, 1000, 1000)
    }

    override fun onCleared() {
        // Stops pending ticks, so the task makes no field updates after the view model is cleared.
        timer?.cancel()
        super.onCleared()
    }

    /**
     *  确定按钮
     */
    fun resetPwd(success: () -> Unit, failed: (String) -> Unit) {
        // 比对两次密码
        if (!password.get().equals(surePassword.get())) {
            failed("两次输入密码不一致")
            return
        }
        val phone = mobilePhone.get()?.replace("\u2000", "")
        // The !! calls throw on null fields; sureBtnIsVisibility only shows the button when all
        // three values are non-empty.
        val requestResetPwd = RequestResetPwd(phone!!, password.get()!!, smsCode.get()!!)
        launch {
            val response = LoginDataRepository.resetPwd(requestResetPwd)
            handleRequestDefaultError(response) {
                val json = JsonUtils.toJson(response)
                if (BuildConfig.DEBUG) Log.d("Log", json)
                success()
            }
        }
    }
}
