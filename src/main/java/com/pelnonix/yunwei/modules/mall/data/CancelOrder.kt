package com.pelnonix.yunwei.modules.mall.data

/**
 * 取消订单参数
 */
data class CancelOrder(
    val orderId: String? = null
)
