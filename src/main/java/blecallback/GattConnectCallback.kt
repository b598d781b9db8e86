package blecallback

import android.bluetooth.BluetoothGatt
import com.arch.bluetooth.data.BleDevice
import com.arch.bluetooth.exception.BleException

/**
 * Connection events as [bleclient.BleClient.connect] reports them: like [ConnectListener], with
 * the GATT never null.
 */
abstract class GattConnectCallback {
    abstract fun onStartConnect()

    abstract fun onConnectFail(bleDevice: BleDevice?, exception: BleException?)

    abstract fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt, status: Int)

    abstract fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt, status: Int)
}
