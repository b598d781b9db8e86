/*
 * Builds the login request body from a login type and optional password or SMS parameters, both
 * defaulting to null.
 */
package com.pelnonix.yunwei.modules.login.data

class RequestLogin(loginType: String, pwdParams: LoginPwd? = null, smsParams: LoginSms? = null) {
    /** 登录请求类型 **/
    var loginType: String = ""

    /** 密码登录 **/
    var pwdParams: LoginPwd? = null

    /** 验证码登录 **/
    var smsParams: LoginSms? = null

    open class LoginPwd(var account: String?, var mobile: String, var password: String)

    open class LoginSms(var mobile: String, var smsCode: String)

    /**
     * Runs after the property initializers, replacing their defaults with the constructor
     * arguments.
     */
    init {
        this.loginType = loginType
        this.pwdParams = pwdParams
        this.smsParams = smsParams
    }
}
