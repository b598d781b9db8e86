/*
 * Request that uploads a test value for one device to a fixed path; both fields are nullable.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class UploadDeviceTestApi(
    val testVal: String?,
    val deviceId: Int?          //设备ID
) : IRequestApi {
    override fun getApi(): String {
        return "/api/device/test/upload"
    }

}
