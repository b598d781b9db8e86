package com.pelnonix.yunwei.modules.my.data

/**
 * 宝宝列表查询参数
 */
data class QueryBabyParams(
    val userId: String? = null
)
