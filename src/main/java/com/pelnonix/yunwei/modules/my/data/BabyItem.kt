package com.pelnonix.yunwei.modules.my.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 宝宝列表项
 */
@Parcelize
data class BabyItem(
    // 月龄/天数描述
    val age: String? = null,
    // 疾病
    val babyDisease: String? = null,
    val babyName: String? = null,
    // 性别 1:男 0:女
    val babySex: Int? = null,
    val birthTime: String? = null,
    val createTime: String? = null,
    // 当前选中的宝宝为 1
    val current: Int? = null,
    // 分娩方式
    val deliveryMode: Int? = null,
    val id: String? = null,
    val imgUrl: String? = null,
    // 早产标识
    val premature: Int? = null,
    // 风险提示
    val riskRemark: String? = null,
    // 体重 kg
    val weight: Float? = null
) : Parcelable
