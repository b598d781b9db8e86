package com.pelnonix.yunwei.modules.my.data

// 修改个人信息
class UpdatePregnantParams(
    var address: String?,
    var addressDetail: String?,
    var babies:Int?,
    var birthday: String?,
    var childbirthDate:String?,
    var contactMobile: String?,
    var contactName: String?,
    var contactRelationship: Int?,
    var frontHeight: Int?,
    var frontWeight: Float?,
    var imgUrl: String?,
    var lastMenstrual: String?,
    var menstrualCycle: Int?,
    var nickName: String?,
    var pregnantStatus:Int?,
    var realName: String?
)
