/*
 * Adapts BleManager's listener-based calls to the Gatt* and DeviceScanCallback types. Each call
 * builds an anonymous listener that forwards every event to the caller's callback and fills in
 * nulls on the way: a scan list becomes empty, notification and written data become empty arrays,
 * and a GATT handle is asserted non-null. The client keeps no state beyond the manager reference.
 */
package bleclient

import android.bluetooth.BluetoothGatt
import ble.BleManager
import blecallback.ConnectListener
import blecallback.DeviceScanCallback
import blecallback.GattConnectCallback
import blecallback.GattNotifyCallback
import blecallback.GattWriteCallback
import blecallback.NotifyListener
import blecallback.ScanListener
import blecallback.WriteListener
import com.arch.bluetooth.data.BleDevice
import com.arch.bluetooth.exception.BleException

/**
 * [BleManager] under the names and callback types that manager.ble.BluetoothManager uses. Every
 * call goes to the shared [BleManager].
 */
class BleClient private constructor(private val manager: BleManager) {

    /**
     * Built on first access to Holder.instance, around whatever BleManager.getInstance returns
     * then; the constructor is private, so this is the only way to obtain a client.
     */
    object Holder {
        val instance = BleClient(BleManager.getInstance())
    }

    fun isAvailable(): Boolean = manager.isBluetoothSupported()

    fun isEnabled(): Boolean = manager.isBluetoothEnabled()

    fun scan(callback: DeviceScanCallback) {
        manager.startScan(object : ScanListener() {
            override fun onScanStarted(success: Boolean) = callback.onScanStarted(success)

            override fun onScanning(result: BleDevice?) = callback.onScanning(result)

            // orEmpty turns a null result list into an empty one, so onScanFinished on this path
            // always gets a list.
            override fun onScanFinished(scanResultList: List<BleDevice>?) =
                callback.onScanFinished(scanResultList.orEmpty())
        })
    }

    fun connect(address: String?, callback: GattConnectCallback) {
        manager.connect(address, object : ConnectListener() {
            override fun onStartConnect() = callback.onStartConnect()

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) =
                callback.onConnectFail(bleDevice, exception)

            // If the manager reports success without a GATT, the !! throws NullPointerException
            // inside this listener and the caller's callback is not called.
            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) =
                callback.onConnectSuccess(bleDevice, gatt!!, status)

            // isManual is passed on as isActiveDisConnected; the same !! rule holds for the GATT
            // here.
            override fun onDisConnected(isManual: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) =
                callback.onDisConnected(isManual, bleDevice, gatt!!, status)
        })
    }

    fun disconnect(bleDevice: BleDevice?) = manager.disconnect(bleDevice)

    fun getBluetoothGatt(bleDevice: BleDevice?): BluetoothGatt = manager.getGatt(bleDevice)

    fun enableNotify(bleDevice: BleDevice?, serviceUuid: String, notifyUuid: String, callback: GattNotifyCallback) {
        manager.enableNotify(bleDevice, serviceUuid, notifyUuid, object : NotifyListener() {
            override fun onNotifySuccess() = callback.onNotifySuccess()

            override fun onNotifyFailure(exception: BleException?) = callback.onNotifyFailure(exception)

            // A null payload is replaced by a zero-length array, so the callback cannot tell a
            // null notification from an empty one.
            override fun onCharacteristicChanged(data: ByteArray?) = callback.onCharacteristicChanged(data ?: ByteArray(0))
        })
    }

    fun write(bleDevice: BleDevice?, serviceUuid: String?, writeUuid: String, data: ByteArray?, callback: GattWriteCallback) {
        manager.writeData(bleDevice, serviceUuid, writeUuid, data, object : WriteListener() {
            // A null packet likewise becomes a zero-length array; current and total pass through
            // unchanged.
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) =
                callback.onWriteSuccess(current, total, justWrite ?: ByteArray(0))

            override fun onWriteFailure(exception: BleException?) = callback.onWriteFailure(exception)
        })
    }
}
