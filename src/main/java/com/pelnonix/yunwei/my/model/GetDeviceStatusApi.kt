/*
 * Requests the status of the device with the given device number string.
 */
package com.pelnonix.yunwei.my.model

import com.hjq.http.config.IRequestApi

data class GetDeviceStatusApi(
    val deviceNo: String,
) : IRequestApi {
    override fun getApi(): String = "/api/device/status"
}
