package com.pelnonix.yunwei.modules.my.data

// 重置密码参数
class ResetPwd(
    // 手机号码
    var mobile: String,
    // 密码
    var password: String,
    // 短信验证码
    var smsCode: String
)
