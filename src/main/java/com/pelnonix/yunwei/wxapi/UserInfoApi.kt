/*
 * Builds the WeChat user-profile request from a token and openid; getApi holds the whole URL, so
 * getHost is empty.
 */
package com.pelnonix.yunwei.wxapi

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 *    desc   : 获取用户信息
 */
data class UserInfoApi(val access: String, val openid: String) : IRequestServer, IRequestApi {
  override fun getApi(): String =
    "https://api.weixin.qq.com/sns/userinfo?access_token=$access&openid=$openid"

  override fun getHost(): String = ""
}
