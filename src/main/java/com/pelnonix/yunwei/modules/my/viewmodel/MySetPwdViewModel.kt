/*
 * Backs a password-reset form where the user enters a phone number, an SMS code and a new password
 * twice. The form fields are ObservableFields. Several derived observables list them as
 * dependencies, so their overridden get() is read again whenever one of those fields changes.
 * getCode asks the repository for an SMS code; on a handled response it starts a one-second Timer
 * countdown that drives the button label and visibility. resetPwd checks that both passwords match
 * before sending the reset request, and onCleared cancels any running timer.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import android.util.Log
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.ResetPwd
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils
import helper.DeviceUtils
import java.util.Timer
import java.util.TimerTask

class MySetPwdViewModel  : BaseViewModel()  {

    override fun start() {
    }


    /**
     * Created lazily by getCodeCountDown and set back to null by the task when the countdown ends,
     * so each countdown gets a new Timer.
     */
    var timer: Timer? = null

    val mobilePhone = ObservableField("") // - 手机号
    val password = ObservableField("") // - 密码
    // - 密码为空时不加字间距，否则为 -0.3f
    val passwordLetterSpacing = object : ObservableFloat(password) {
        // Passing password to the constructor makes this value recompute when password changes.
        // Empty text gets no spacing; otherwise the value is -0.3, or 0 when the DeviceUtils check
        // returns true.
        override fun get(): Float {
            // - 监听getter，带上字段呀兄弟，不然监听不到
            if (password.get().isNullOrEmpty()) {
                return 0.0F
            }
            return if (DeviceUtils.isLetterSpacingUnsupported()) 0.0F else -0.3F
        }
    }
    val surePassword = ObservableField("") // - 确认密码
    // - 确认密码为空时不加字间距，否则为 -0.3f
    val surePasswordLetterSpacing = object : ObservableFloat(surePassword) {
        override fun get(): Float {
            // - 监听getter，带上字段呀兄弟，不然监听不到
            if (surePassword.get().isNullOrEmpty()) {
                return 0.0F
            }
            // Unlike passwordLetterSpacing, this makes no device check.
            return -0.3F
        }
    }


    val smsCode = ObservableField("") // - 验证码

    val smsCodeCounted = ObservableField(false) // - 是否已获取过验证码的标识

    val smsCodeCountStart = ObservableField(false) // - 是否启动计时器
    val smsCodeCount = ObservableField(60) // - 倒计时计数
    val getSmsCode = object : ObservableField<String>(smsCodeCountStart, smsCodeCount, smsCodeCounted) {
        override fun get(): String { // - 监听getter，带上字段呀兄弟，不然监听不到

            // Label choice: while counting, a count of 42 gives "重新获取 (42s)". After the first code
            // request, when not counting, it is "重新获取"; before any request it is "获取验证码".
            return if (smsCodeCountStart.get()!!) {
                "重新获取 (" + smsCodeCount.get() + "s)"
            } else {
                if (smsCodeCounted.get()!!) {
                    "重新获取"
                } else {
                    "获取验证码"
                }
            }
        }
    } // - 获取验证码 - or - 重新获取 or - 重新获取

    // - 输入框清除按钮的显示
    val userClearIsVisibility = ObservableField(View.GONE)
    val codeClearIsVisibility = ObservableField(View.GONE)
    val passClearIsVisibility = ObservableField(View.GONE)
    val surePassClearIsVisibility = ObservableField(View.GONE)
    // - 确定按钮的显示
    val sureBtnIsVisibility = object : ObservableBoolean(mobilePhone, smsCode, password, surePassword) {
        override fun get(): Boolean { // - 监听getter，带上字段呀兄弟，不然监听不到
            // The phone counts as filled only when its trimmed text is exactly 13 characters long;
            // the other three fields need only be non-empty.
            val userNotNull = !mobilePhone.get()?.trim().isNullOrEmpty() && mobilePhone.get()?.trim()?.length == 13
            val smsCodeNotNull = !smsCode.get().isNullOrEmpty()
            val passwordNotNull = !password.get().isNullOrEmpty()
            val surePasswordNotNull = !surePassword.get().isNullOrEmpty()
            return userNotNull && smsCodeNotNull && passwordNotNull && surePasswordNotNull
        }
    }
    // - 获取验证码按钮的显示
    val getCodeIsVisibility = object : ObservableBoolean(mobilePhone, smsCodeCountStart) {
        override fun get(): Boolean { // - 监听getter，带上字段呀兄弟，不然监听不到
            // Hidden while a countdown runs, so a new code cannot be requested until the count
            // resets.
            return !mobilePhone.get()?.trim().isNullOrEmpty() && mobilePhone.get()?.trim()?.length == 13 && !smsCodeCountStart.get()!!
        }
    }

    // - 获取验证码
    fun getCode(success: (ApiResponse<String>) -> Unit) {
        // Only U+2000 characters are stripped before the number is sent.
        val userNamewithOutSpaces = mobilePhone.get()?.replace("\u2000", "") // - 移除全部空格，再传递后台。
        launch({
            val body = MyDataRepository.getSmsCode(userNamewithOutSpaces!!)
            // The block runs only through handleRequestDefaultError. It marks that a code was
            // requested, which switches the label to "重新获取", then starts the countdown before
            // calling back.
            handleRequestDefaultError(body) { it ->
                val details = JsonUtils.toJson(it)
                if (BuildConfig.DEBUG) Log.d("Log", details)
                if (!smsCodeCounted.get()!!) {
                    smsCodeCounted.set(true) // - 如果是第一次获取，则换为已获取
                }
                getCodeCountDown()
                success(it)
            }
        })
    }


    // - 获取验证码后_获取验证码按钮倒计时
    fun getCodeCountDown() {
        // - 如果倒计时已启动则不允许重新启动
        if (smsCodeCountStart.get()!!) {
            // Returning early keeps a second task off the same timer; two tasks would decrement
            // the count twice per second.
            return
        } else {
            smsCodeCountStart.set(true)
        }
        if (timer == null) {
            timer = Timer()
        }

        // Runs on the Timer's background thread. The first run comes after 1000 ms, and the count
        // goes 59, 58 … 0; the 61st tick takes it to -1, which triggers the reset below.
        val task = object: TimerTask() {
            override fun run() {
                smsCodeCount.set(smsCodeCount.get()!! - 1)
                if (BuildConfig.DEBUG) Log.w("Log", "当时计数：" + smsCodeCount.get()!! + " thread = " + Thread.currentThread().name)
                if (smsCodeCount.get()!! < 0) {
                    timer?.cancel() // - 结束计时器
                    timer = null // - 已取消的计时器不能再调度，下次重新创建
                    smsCodeCount.set(60) // - 恢复倒计时计数
                    smsCodeCountStart.set(false)
                }
            }
        }
        timer?.schedule(task, 1000, 1000)
    }


    override fun onCleared() {
        // Stops further ticks once the view model is gone.
        timer?.cancel()
        super.onCleared()
    }

    // - 密码重置
    fun resetPwd(success: () -> Unit, failed: (String) -> Unit) {
        // Case-sensitive comparison. On a mismatch no request is made and only failed is called.
        if (!password.get().equals(surePassword.get(), false)) {
            failed("两次输入密码不一致")
            return
        }
        val userNamewithOutSpaces = mobilePhone.get()?.replace("\u2000", "") // - 移除全部空格，再传递后台。
        // The stripped phone, the password and the code are passed to ResetPwd in that order.
        val resetPwd = ResetPwd(userNamewithOutSpaces!!, password.get()!!, smsCode.get()!!)

        launch({
            val body = MyDataRepository.resetPwd(resetPwd)
            handleRequestDefaultError(body) { it ->
                val details = JsonUtils.toJson(it)
                if (BuildConfig.DEBUG) Log.d("Log", details)
                // success fires only from this handler block; in this method, failed is used only
                // for the mismatch check.
                success.invoke()
            }
        })
    }

}
