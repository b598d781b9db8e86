package com.pelnonix.yunwei.modules.my.data

// 数据修改类
class UpdateBabyParams(
    // 疾病
    var babyDisease: String?,
    // 宝宝姓名
    var babyName: String?,
    // 性别
    var babySex: Int?,
    // 宝宝生日
    var birthTime: String?,
    // 分娩方式
    var deliveryMode: Int?,
    var id: String?,
    // 早产标识
    var premature: Int?,
    // 风险提示
    var riskRemark: String?,
    // 宝宝体重
    var weight: Float?
)
