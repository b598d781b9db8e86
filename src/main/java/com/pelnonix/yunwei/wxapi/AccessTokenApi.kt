/*
 * Builds the WeChat OAuth request that trades an authorization code for a token and openid. getApi
 * returns the whole URL with the code filled in, so getHost is empty.
 */
package com.pelnonix.yunwei.wxapi

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 *    desc   : 获取access_token
 */
data class AccessTokenApi(val code: String) : IRequestServer, IRequestApi {
  override fun getApi(): String =
    "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=$code&grant_type=authorization_code"

  override fun getHost(): String = ""

  /**
   * Response shape; field names match the JSON keys.
   */
  data class Data(
    val access_token: String,
    val expires_in: Int,
    val refresh_token: String,
    val openid: String,
    val scope: String,
    val unionid: String,
    val errcode: Int,
    val errmsg: String,
  )
}
