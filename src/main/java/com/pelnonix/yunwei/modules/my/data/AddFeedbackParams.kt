package com.pelnonix.yunwei.modules.my.data

/**
 * 意见反馈参数
 */
data class AddFeedbackParams(
    // 联系方式
    val contact: String? = null,
    // 反馈类型名称
    val typeValue: String? = null,
    // 反馈类型编码
    val typeCode: Int? = null,
    // 图片地址，逗号分隔
    val pictures: String? = null,
    // 反馈内容
    val text: String? = null
)
