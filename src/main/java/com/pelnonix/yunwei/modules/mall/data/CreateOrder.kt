package com.pelnonix.yunwei.modules.mall.data

/**
 * 创建订单参数
 */
data class CreateOrder(
    val goodsId: String? = null,
    val hospitalId: String? = null,
    val totalPrice: Double? = null,
    // 备注
    val remark: String? = null
)
