package com.pelnonix.yunwei.modules.file.data

/**
 * childbirthDate has no default, so every caller must pass it, even as null.
 */
class RequestPregnantState(
    //婴儿数量
    var babies: Int? = null,
    //预计分娩日期
    var childbirthDate: String?,
    //紧急联系人
    var contactMobile: String? = null,
    //紧急联系人姓名
    var contactName: String? = null,
    //联系人关系
    var contactRelationship: Int? = null,
    //现在身高
    var frontHeight: Int? = null,
    //现在体重
    var frontWeight: Float? = null,
    //最后月经日期
    var lastMenstrual: String? = null,
    //月经周期平均天数
    var menstrualCycle: Int? = null,
    //孕育状态 0孕前 1怀孕 2已生
    var pregnantStatus: Int? = null,
    //真实姓名
    var realName: String? = null
)
