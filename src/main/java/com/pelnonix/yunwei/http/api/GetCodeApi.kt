/*
 * Requests a verification code for a phone number, which is set through a chainable setter before
 * the request is sent.
 */
package com.pelnonix.yunwei.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 获取验证码
 */
class GetCodeApi : IRequestApi {

    /** 手机号码 */
    private var phone : String? = null

    /**
     * Returns this, so the call can be chained straight after the constructor.
     */
    fun setPhone(phone: String?): GetCodeApi {
        this.phone = phone
        return this
    }

    override fun getApi(): String {
        return "code/get"
    }



}
