package com.pelnonix.yunwei.modules.login.viewmodel

import android.util.Log
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.login.data.LoginDataRepository
import com.pelnonix.yunwei.modules.login.data.RequestLogin
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils
import java.util.Timer
import java.util.TimerTask

class CodeLoginViewModel : LoginViewModel() {
    // 手机号
    val mobilePhone = ObservableField<String>("")
    val smsCode = ObservableField<String>("")
    /**
     * Recomputed whenever smsCode changes: 0 while the field is empty, and -0.3 once any character
     * is entered.
     */
    val smsCodeLetterSpacing = object : ObservableFloat(smsCode) {
        override fun get(): Float {
            return if (smsCode.get().isNullOrEmpty()) 0f else -0.3f
        }
    }

    // "验证码" "重新获取" 点击了获取验证码
    val smsCodeCounted = ObservableField<Boolean>(false)
    val smsCodeCountStart = ObservableField<Boolean>(false)
    val smsCodeCount = ObservableField<Int>(60)
    /**
     * The label has three states: while counting it shows the seconds left, e.g. "重新获取 (42s)";
     * after a countdown ends it shows "重新获取"; before any request it shows "获取验证码".
     */
    val getSmsCode = object : ObservableField<String>(smsCodeCountStart, smsCodeCount, smsCodeCounted) {
        override fun get(): String {
            return if (smsCodeCountStart.get()!!) {
                "重新获取 (${smsCodeCount.get()}s)"
            } else {
                if (smsCodeCounted.get()!!) {
                    "重新获取"
                } else {
                    "获取验证码"
                }
            }
        }
    }
    val userClearIsVisibility = ObservableField<Int>(8)
    val codeClearIsVisibility = ObservableField<Int>(8)
    val privacyIsCheck = ObservableField<Boolean>(false)
    /**
     * True only when the trimmed phone is non-empty, the code is non-empty and the privacy box is
     * checked.
     */
    val loginIsVisibility = object : ObservableBoolean(mobilePhone, smsCode, privacyIsCheck) {
        override fun get(): Boolean {
            return !mobilePhone.get()?.trim().isNullOrEmpty()
                    && !smsCode.get().isNullOrEmpty()
                    && privacyIsCheck.get()!!
        }
    }

    // 获取验证码一分钟内不可重复获取
    val getCodeIsVisibility = object : ObservableBoolean(mobilePhone, smsCodeCountStart) {
        override fun get(): Boolean {
            return !mobilePhone.get()?.trim().isNullOrEmpty()
                    && mobilePhone.get()?.trim()?.length == 13
                    && !smsCodeCountStart.get()!!
        }
    }


    fun getCode(success: (data: ApiResponse<String>) -> Unit) {
        val phone = mobilePhone.get()?.replace("\u2000", "")
        launch {
            // The countdown start and the success callback run only from inside this block, which
            // receives the getSmsCode response.
            this@CodeLoginViewModel.handleRequestDefaultError(LoginDataRepository.getSmsCode(phone!!)) {
                val json = JsonUtils.toJson(it)
                if (BuildConfig.DEBUG) {
                    Log.d("Log", json)
                }

                // 第一次点击
                if (!smsCodeCounted.get()!!) {
                    smsCodeCounted.set(true)
                }

                // 开始计时
                getCodeCountDown()

                success.invoke(it)
            }
        }
    }

    /**
     * A new Timer is assigned each time a countdown starts; it is cancelled by the task itself or
     * by onCleared.
     */
    var timer: Timer? = null
    fun getCodeCountDown() {
        // Stops a second request from starting a parallel timer while a countdown is already
        // running.
        if (smsCodeCountStart.get()!!) {
            return
        }
        smsCodeCountStart.set(true)
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // 执行倒计时的任务
                smsCodeCount.set(smsCodeCount.get()!! - 1)
                val msg = "当时计数：${smsCodeCount.get()!!} thread = ${Thread.currentThread().name}"
                if (BuildConfig.DEBUG) {
                    Log.w("Log", msg)
                }
                // 当计时小于0时取消计时器
                if (smsCodeCount.get()!! < 0) {
                    timer?.cancel()
                    // 重置数据
                    smsCodeCount.set(60)
                    smsCodeCountStart.set(false)
                }
            }
        }
        timer?.schedule(task, 1000, 1000)
    }


    fun login(
        success: (data: Boolean) -> Unit,
        failed: (data: String) -> Unit,
    ) {
        if (mobilePhone.get().isNullOrEmpty() || smsCode.get().isNullOrEmpty()) {
            failed.invoke("请输入手机号或者验证码")
            return
        }

        // Only an explicit false blocks the login here; a null value passes this check.
        if (privacyIsCheck.get() != null && privacyIsCheck.get() == false) {
            failed.invoke("请阅读并勾选隐私政策")
            return
        }

        // 手机号去除 \u2000字符
        val phoneNumber: String = mobilePhone.get()!!.replace("\u2000", "")
        // 验证码
        val code: String = smsCode.get()!!

        val login = RequestLogin.LoginSms(phoneNumber, code)
        // The success callback goes to basicLogin; failed is used only by the local checks above.
        basicLogin(RequestLogin("sms-login", smsParams = login), phoneNumber, success)
    }


    override fun onCleared() {
        // Stops the countdown so the task no longer updates the fields after the view model is
        // cleared.
        timer?.cancel()
        super.onCleared()
    }

    override fun start() {
    }

}
