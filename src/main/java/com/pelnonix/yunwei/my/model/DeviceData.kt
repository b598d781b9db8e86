package com.pelnonix.yunwei.my.model

/**
 * Neither Serializable nor Parcelable, so it cannot go into a Bundle as it is.
 */
data class DeviceData(
    val deviceId: Int,//设备ID
    val deviceNo: String,//设备sn号
    val img: String,//图片
    val connectType: String,//连接方式
    val name: String,//名称
)
