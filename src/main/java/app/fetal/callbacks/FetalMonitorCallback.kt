/*
 * Forwards parsed Bluetooth frames to the monitor screen on its UI thread, and sends outgoing
 * commands through the view model's Bluetooth manager.
 */
package app.fetal.callbacks

import android.util.Log
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2
import com.pelnonix.yunwei.modules.fetalHeart.ui.FetalMonitorActivity2
import logging.LogSwitch
import app.audio.fhr.BleFrame

class FetalMonitorCallback(val activity: FetalMonitorActivity2): BlueDataAnalysis2.Callback {

    override fun dispInfor(infor: String?) {
        if (infor == null) return
        if (LogSwitch.isEnabled) {
            Log.d("Log", infor)
        }
    }

    override fun dispData(frame: BleFrame?) {
        if (frame == null) return
        // Each non-null frame becomes its own ActivityTaskRunnable posted to the UI thread; null
        // frames are dropped.
        activity.runOnUiThread(ActivityTaskRunnable(activity, frame, 2))
    }

    override fun dispServiceStatus(status: String?) {

    }

    override fun sendWriteCmd(cmd: ByteArray?) {
        activity.mViewModel.mBluetoothManager.write(cmd, activity.mViewModel.mWriteCallback)
    }
}
