package com.pelnonix.yunwei.modules.hospital.data

/**
 * 城市索引列表的一行；nick 为显示、检索和索引用的名称，name 为选中后保存的城市名。
 */
data class UserEntity(
    var nick: String,
    var name: String? = null
)
