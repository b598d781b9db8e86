/*
 * Carries the phone number, new password and SMS code sent as the resetPwd request body.
 */
package com.pelnonix.yunwei.modules.login.data

class RequestResetPwd(mobile: String, password: String, smsCode: String) {
    var mobile: String = ""
    var password: String = ""
    var smsCode: String = ""

    init {
        this.mobile = mobile
        this.password = password
        this.smsCode = smsCode
    }
}
