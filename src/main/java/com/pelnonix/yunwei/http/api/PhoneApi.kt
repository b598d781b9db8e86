/*
 * Request descriptor for the "user/phone" endpoint. It holds a preCode, a phone and a code, each
 * set through a chained setter that returns this instance. Any value not set stays null.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

class PhoneApi : IRequestApi {

    private var preCode: String? = null

    private var phone: String? = null

    private var code: String? = null

    fun setPreCode(preCode: String?): PhoneApi {
        this.preCode = preCode
        return this
    }

    fun setPhone(phone: String?): PhoneApi {
        this.phone = phone
        return this
    }

    fun setCode(code: String?): PhoneApi {
        this.code = code
        return this
    }

    override fun getApi(): String {
        return "user/phone"
    }
}
