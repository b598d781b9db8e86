package com.pelnonix.yunwei.modules.mall.data

/**
 * 订单详情。status: -1已取消 0待支付 1待启用 2已启用 3已续购 4过期 5退款审核 6已退款
 */
data class OrderDetail(
    val id: String? = null,
    val orderNo: String? = null,
    val status: Int? = null,
    val goodsId: String? = null,
    val goodsName: String? = null,
    val iconUrl: String? = null,
    val hospitalName: String? = null,
    // 院内/院外 1:院内
    val inHospital: Int? = null,
    val appId: Int? = null,
    val servicePrice: Double? = null,
    val deposit: Double? = null,
    val totalPrice: Double? = null,
    val remark: String? = null,
    val createTime: String? = null,
    // 待支付订单的支付截止时间，毫秒时间戳
    val countdownTime: String? = null
)
