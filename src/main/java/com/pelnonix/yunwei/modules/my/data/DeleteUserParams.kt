package com.pelnonix.yunwei.modules.my.data

/**
 * 注销账号参数
 */
data class DeleteUserParams(
    // 短信验证码
    val smsCode: String? = null
)
