package com.pelnonix.yunwei.modules.my.data

/**
 * 各状态的订单数量
 */
data class OrderStatusNumber(
    // 待支付
    val waitPayNumber: Int? = null,
    // 待启用
    val waitEnableNumber: Int? = null,
    // 已启用
    val enableNumber: Int? = null,
    // 退款/售后
    val refundNumber: Int? = null
)
