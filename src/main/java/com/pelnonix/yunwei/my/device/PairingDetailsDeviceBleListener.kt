/*
 * Bluetooth result listener that stores each result code in the activity's linkStatus and redraws
 * it, but not once the activity is destroyed.
 */
package com.pelnonix.yunwei.my.device

import com.pelnonix.yunwei.helper.BleUtils

class PairingDetailsDeviceBleListener(private val activity: PairingDetailsDeviceActivity) : BleUtils.OnBleLister {


    override fun onResult(isSuccess: Int) {
        if (!activity.isDestroyed) {  //如果页面在连接蓝牙后回退 就不去修改页面信息了
            activity.linkStatus = isSuccess
            activity.changeStatus()
        }
    }

    override fun onResultName(bleName: String?) {}
}
