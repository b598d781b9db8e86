/*
 * Request descriptor for "code/checkout" that carries a phone and a code. Both are set through
 * chained setters that return the same instance. Fields left unset stay null.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class VerifyCodeApi : IRequestApi {

    private var phone: String? = null

    private var code: String? = null

    fun setPhone(phone: String?): VerifyCodeApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): VerifyCodeApi {
        this.code = code
        return this
    }

    override fun getApi(): String {
        return "code/checkout"
    }
}
