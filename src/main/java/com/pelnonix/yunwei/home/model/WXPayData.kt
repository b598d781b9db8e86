/*
 * Holds the fields of a WeChat Pay request; every field except pack defaults to empty.
 */
package com.pelnonix.yunwei.home.model

data class WXPayData(
    var pack: String,
    var appid: String = "",
    var sign: String = "",
    var partnerid: String = "",
    var prepayid: String = "",
    var noncestr: String = "",
    var timestamp: String = ""
)
