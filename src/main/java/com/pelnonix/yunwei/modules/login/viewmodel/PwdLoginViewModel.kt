/*
 * Backs a password login form with data-binding fields. The phone, password and privacy checkbox
 * feed derived observables for letter spacing and the login button. login validates these fields
 * before passing a password RequestLogin to the inherited basicLogin flow.
 */
package com.pelnonix.yunwei.modules.login.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import com.pelnonix.yunwei.modules.login.data.RequestLogin
import helper.DeviceUtils

class PwdLoginViewModel : LoginViewModel() {

    // 账号
    val mobilePhone: ObservableField<String> = ObservableField("")
    val userClearIsVisibility: ObservableField<Int> = ObservableField<Int>().apply { set(8) }

    // 密码
    val password: ObservableField<String> = ObservableField("")
    /**
     * Passing password as a dependency makes bindings re-read this value when the password
     * changes. Spacing is -0.3 only for non-empty text on devices that support it.
     */
    val passwordLetterSpacing = object : ObservableFloat(password) {
        override fun get(): Float {
            val mp = password.get()
            return when {
                mp.isNullOrEmpty() -> 0f
                DeviceUtils.isLetterSpacingUnsupported() -> 0f
                else -> -0.3f
            }
        }
    }
    val passClearIsVisibility: ObservableField<Int> = ObservableField<Int>().apply { set(8) }

    // 隐私政策是否选中
    val privacyIsCheck: ObservableField<Boolean> = ObservableField<Boolean>().apply { set(false) }

    // 登录按钮是否能用
    val loginIsVisibility: ObservableBoolean = object :
        ObservableBoolean(mobilePhone, password, privacyIsCheck) {
        override fun get(): Boolean {
            // The phone is trimmed here, so a phone of only spaces keeps the button off, while
            // login checks the untrimmed value.
            return !mobilePhone.get()?.trim().isNullOrEmpty()
                    && !password.get().isNullOrEmpty()
                    && privacyIsCheck.get()!!
        }
    }

    fun login(
        success: (pre: Boolean) -> Unit,
        noPwdFailed: () -> Unit,
        failed: (msg: String) -> Unit,
    ) {
        if (!mobilePhone.get().isNullOrEmpty() && !password.get().isNullOrEmpty()) {
            // Only an explicit false blocks login, and a null checkbox value passes.
            if (privacyIsCheck.get() != null && !privacyIsCheck.get()!!) {
                failed.invoke("请阅读并勾选隐私政策")
                return
            }
            val mobile = mobilePhone.get()?.replace("\u2000", "")!!
            val pwdBean = RequestLogin.LoginPwd(mobile, mobile, password.get()!!)
            basicLogin(RequestLogin("pwd-login", pwdBean), mobile, success, noPwdFailed)
            return
        }
        failed.invoke("请输入手机号或者验证码")
    }
}
