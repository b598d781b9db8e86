package com.pelnonix.yunwei.modules.my.data

/**
 * 选择当前宝宝参数
 */
data class ChooseBabyParams(
    val id: String? = null
)
