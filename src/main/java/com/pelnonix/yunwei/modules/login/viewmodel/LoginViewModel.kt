/*
 * Logs a user in by chaining two requests: the login request stores the returned token, then the
 * user-info request stores the pregnancy status and reports whether it was present. Subclasses
 * build the RequestLogin and call basicLogin, and getUserBasicInfo can also be called on its own.
 */
package com.pelnonix.yunwei.modules.login.viewmodel

import android.util.Log
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.handleRequest
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.login.data.LoginDataRepository
import com.pelnonix.yunwei.modules.login.data.RequestLogin
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils

open class LoginViewModel : BaseViewModel() {

    override fun start() {
    }

    /**
     * 基础登录，基础个数个参数的登录，可以根据情况分开
     *
     * 1.登录接口
     * 2.获取个人基本信息
     */
    fun basicLogin(
        bean: RequestLogin,
        mobile: String,
        success: (pre: Boolean) -> Unit,
        noPwdFailed: () -> Unit = {},
    ) {
        val beanJson = JsonUtils.toJson(bean)
        if (BuildConfig.DEBUG) {
            Log.d("Log", beanJson)
        }

        launch {
            handleRequest(
                LoginDataRepository.login(bean),
                {
                    UserConfig.setUserToken(it.data)
                    val json = JsonUtils.toJson(it)
                    if (BuildConfig.DEBUG) {
                        Log.d("Log", json)
                    }
                    // The info request is launched only after the token has been stored, from
                    // inside the success branch.
                    getUserBasicInfo(success)
                },
                {
                    // Only error code 80001 triggers noPwdFailed, and this branch returns false to
                    // handleRequest whatever the code.
                    if (it.code == 80001) {
                        noPwdFailed()
                    }
                    false
                }
            )
        }
    }

    fun getUserBasicInfo(success: (pre: Boolean) -> Unit) {
        launch {
            handleRequestDefaultError(LoginDataRepository.getUserBasicInfo()) {
                val json = JsonUtils.toJson(it)
                if (BuildConfig.DEBUG) {
                    Log.d("Log", json)
                }
                UserConfig.setPregnantStatus(it.data?.pregnantStatus)
                // success receives true when the info carries a pregnancy status, and false when
                // that status or the data is null.
                success.invoke(it.data?.pregnantStatus != null)
            }
        }
    }
}
