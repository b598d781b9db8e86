package com.pelnonix.yunwei.modules.mall.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 商品详情；imgUrl 和 topImgUrl 是逗号分隔的图片地址。
 */
@Parcelize
data class GoodsDetail(
    val id: String? = null,
    val name: String? = null,
    val iconUrl: String? = null,
    // 详情图
    val imgUrl: String? = null,
    // 顶部轮播图
    val topImgUrl: String? = null,
    // 租用天数
    val leaseDays: Int? = null,
    // 服务费
    val servicePrice: Double? = null,
    // 押金
    val deposit: Double? = null,
    val totalPrice: Double? = null
) : Parcelable
