/*
 * Holds seven nullable order strings; partnerId, packageValue and timestamp are read-only.
 */
package com.pelnonix.yunwei.data.bean

class WxOrder(
    var appid: String?,
    val partnerId: String?,
    var prepayId: String?,
    val packageValue: String?,
    var noncestr: String?,
    val timestamp: String?,
    var sign: String?
)
