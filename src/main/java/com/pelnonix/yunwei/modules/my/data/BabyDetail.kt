package com.pelnonix.yunwei.modules.my.data

/**
 * 宝宝详情
 */
data class BabyDetail(
    val age: String? = null,
    val babyDisease: String? = null,
    val babyName: String? = null,
    val babySex: Int? = null,
    val birthTime: String? = null,
    val createTime: String? = null,
    val deliveryMode: Int? = null,
    val id: String? = null,
    val imgUrl: String? = null,
    val premature: Int? = null,
    val riskRemark: String? = null,
    val weight: Float? = null
)
