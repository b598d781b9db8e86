package com.pelnonix.yunwei.modules.my.data

/**
 * 添加宝宝参数
 */
data class AddBabyParams(
    // 疾病
    val babyDisease: String? = null,
    // 宝宝姓名
    val babyName: String? = null,
    // 性别
    val babySex: Int? = null,
    // 宝宝生日
    val birthTime: String? = null,
    // 分娩方式
    val deliveryMode: Int? = null,
    // 头像
    val imgUrl: String? = null,
    // 早产标识
    val premature: Int? = null,
    // 风险提示
    val riskRemark: String? = null,
    val userId: String? = null,
    // 宝宝体重
    val weight: Float? = null
)
