/*
 * Request descriptor for the "user/password" endpoint. Callers chain setPhone, setCode and
 * setPassword, and each setter stores its value and returns the same instance. Any field left
 * unset stays null.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class PasswordApi : IRequestApi {

    private var phone: String? = null

    private var code: String? = null

    private var password: String? = null

    fun setPhone(phone: String?): PasswordApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): PasswordApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): PasswordApi {
        this.password = password
        return this
    }

    override fun getApi(): String {
        return "user/password"
    }
}
