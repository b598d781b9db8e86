/*
 * Reacts to parsed Bluetooth data on the device list screen. Any non-null frame marks the activity
 * as having found a fetal device and, unless it has already navigated, opens the fetal page.
 */
package app.fetal.callbacks

import android.util.Log
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2
import logging.LogSwitch
import app.audio.fhr.BleFrame

class BleDeviceListCallback(val activity: BleDeviceListActivity2): BlueDataAnalysis2.Callback {

    override fun dispData(frame: BleFrame?) {
        if (frame == null) return
        activity.run {
            isFetalDevice = true
            if (!hasNavigated) {
                // Inside run, this is the activity, so gotoFetalPage receives it; the navigation
                // is posted to the UI thread.
                runOnUiThread { BleDeviceListActivity2.gotoFetalPage(this) }
            }
        }
    }

    override fun dispInfor(infor: String?) {
        if (infor == null) return
        if (LogSwitch.isEnabled) {
            Log.d("Log", infor)
        }
    }

    override fun dispServiceStatus(status: String?) {

    }

    override fun sendWriteCmd(cmd: ByteArray?) {

    }
}
