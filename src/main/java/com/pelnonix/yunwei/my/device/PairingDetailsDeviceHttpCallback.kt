/*
 * Handles the device-list response for the pairing page. An empty or missing list falls back to
 * the activity's built-in entry, and a Bluetooth check starts for every device number.
 */
package com.pelnonix.yunwei.my.device

import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.helper.BleUtils
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.model.DeviceData

class PairingDetailsDeviceHttpCallback(private val activity: PairingDetailsDeviceActivity): HttpCallback<HttpData<List<DeviceData>>>(activity) {

    override fun onSucceed(result: HttpData<List<DeviceData>>) {
        val list: List<DeviceData>? = if (result.data.isNullOrEmpty()) {
            activity.initDeviceData()
        } else {
            result.data?.toMutableList()
        }
        val bleUtils = BleUtils(activity)
        if (list != null) {
            // All listeners write the same linkStatus, so with several devices the screen shows
            // whichever check reports last.
            for (device in list) {
                bleUtils.initBleStatus(device?.deviceNo, PairingDetailsDeviceBleListener(activity))
            }
        }
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
    }
}
