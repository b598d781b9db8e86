/*
 * Carries the values of a WeChat payment request as an IPayInfo; appid, prepayId, noncestr and
 * sign stay mutable.
 */
package com.pelnonix.yunwei.manager.pay.wechat

import com.pelnonix.yunwei.manager.pay.IPayInfo

class WechatInfo(
    var appid: String,

    val partnerId: String,
    var prepayId: String,

    val packageValue: String,
    var noncestr: String,

    /**
     * 时间戳
     */
    val timestamp: String,

    /**
     * 签名
     */
    var sign: String
) : IPayInfo
