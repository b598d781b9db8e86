package com.pelnonix.yunwei.modules.mall.data

/**
 * 商品列表项
 */
data class GoodsItemInfo(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    // 租用天数
    val leaseDays: Int? = null,
    val totalPrice: Double? = null
)
