/*
 * Holds one record date string together with its list of device record entries.
 */
package com.pelnonix.yunwei.home.bean

import com.pelnonix.yunwei.my.model.DeviceRecordData

data class JaundiceRecordBean(
    val dataTime: String,
    val timeList: ArrayList<DeviceRecordData>
)
