package blecallback

import android.bluetooth.BluetoothGatt
import com.arch.bluetooth.data.BleDevice
import com.arch.bluetooth.exception.BleException

/**
 * Connection events from [ble.BleManager.connect], on the main thread. Success is reported once
 * the services of the device are discovered.
 */
abstract class ConnectListener {
    abstract fun onStartConnect()

    abstract fun onConnectFail(bleDevice: BleDevice?, exception: BleException?)

    abstract fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int)

    /** [isManual] is true when the app itself disconnected. */
    abstract fun onDisConnected(isManual: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int)
}
