/*
 * Wraps a shared BleManager in one app-wide object that scans, connects, discovers services,
 * subscribes to notifications and writes to one connected BLE device. Library listeners are
 * adapted to this class's own callback interfaces, and library BleDevice and BleException values
 * are repacked into BlueDevice and BlueException. State passes through fields: a successful
 * connect stores mBleDevice, and the two find methods then read that device's GATT to fill the
 * service UUID fields. Because write reads mWriteService by default, the expected order is
 * connect, find, setNotify, then write. Most entry points first require the adapter to be both
 * supported and enabled.
 */
package com.pelnonix.yunwei.manager.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.text.TextUtils
import android.util.Log
import logging.LogSwitch
import com.arch.bluetooth.data.BleDevice
import com.arch.bluetooth.exception.BleException
import ble.BleManager
import blecallback.ConnectListener
import blecallback.NotifyListener
import blecallback.ScanListener
import blecallback.WriteListener

/**
 * 管理蓝牙设备,和自定义的蓝牙设备对接
 */
class BluetoothManager2 {

    private val TAG = BluetoothManager::class.java.simpleName

    companion object {

        /**
         * The JvmName makes Java see the getter as instance(), which lets getInstance() below
         * exist without a JVM signature clash. Both return the same lazily built object, created
         * once under a lock on first access.
         */
        @get:JvmName("instance")
        val instance: BluetoothManager2 by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BluetoothManager2()
        }

        fun getInstance(): BluetoothManager2 = instance

    }

    /**
     * Shared manager used by every call here. The fields below hold this wrapper's per-connection
     * state.
     */
    var mBleManager: BleManager = BleManager.getInstance()
    /**
     * The connect listener reads this field when each event arrives, so replacing it redirects
     * later connection events.
     */
    var mConnectCallback: ConnectCallback? = null
    var mNotifyCallback: NotifyCallback? = null

    /**
     * Set only in onConnectSuccess and never cleared here, so after a failure or disconnect it
     * still holds the last connected device.
     */
    var mBleDevice: BleDevice? = null
    var mWriteService: String? = null
    var mNotifyService: String? = null
    var mNotifyServiceJaundice: String? = null

    /**
     * Does nothing, and reports nothing, when the adapter check fails.
     */
    fun cancelScan() {
        val isSuccess = checkBluetoothEnable()
        if (!isSuccess) {
            return
        }
        mBleManager.stopScan()
        if (LogSwitch.isEnabled) {
            Log.d("Log", "cancelScan")
        }
    }

    fun connect(
        deviceBean: BlueDevice,
        mConnectCallback: ConnectCallback?
    ) {
        // Stored before the checks. The anonymous listener reads the field, not this parameter, so
        // a later setConnectCallback or connect changes who receives this connection's events.
        this.mConnectCallback = mConnectCallback
        // An empty address is rejected; a non-empty address connects only when the adapter check
        // passes. A rejected connect is reported through onConnectFail.
        val isSuccess = if (TextUtils.isEmpty(deviceBean.device?.getAddress())) {
            false
        } else {
            checkBluetoothEnable()
        }
        if (!isSuccess) {
            mConnectCallback?.onConnectFail(deviceBean, BlueException(102, "蓝牙不可用"))
            return
        }
        mBleManager.connect(deviceBean.device?.getAddress(), object : ConnectListener() {
            override fun onStartConnect() {
                this@BluetoothManager2.mConnectCallback?.onStartConnect()
                if (LogSwitch.isEnabled) {
                    Log.d("Log", "onStartConnect")
                }
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                this@BluetoothManager2.mConnectCallback?.onConnectFail(
                    BlueDevice(bleDevice?.device,bleDevice?.name,bleDevice?.rssi),
                    BlueException(exception?.code,exception?.description)
                )
                val LOG = "onConnectFail exception $exception"
                if (LogSwitch.isEnabled) {
                    Log.d("Log", LOG)
                }
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // Stored before the callback fires, so the receiver can at once call
                // findCharacterService, setNotify or write against this device.
                mBleDevice = bleDevice
                this@BluetoothManager2.mConnectCallback?.onConnectSuccess(
                    BlueDevice(mBleDevice?.device,mBleDevice?.name,mBleDevice?.rssi),
                    gatt, status
                )
                if (LogSwitch.isEnabled) {
                    Log.d("Log", "onConnectSuccess")

                }
            }

            override fun onDisConnected(
                isManual: Boolean,
                bleDevice: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                this@BluetoothManager2.mConnectCallback?.onDisConnected(
                    isManual,
                    BlueDevice(bleDevice?.device,bleDevice?.name,bleDevice?.rssi),
                    gatt, status
                )
                if (LogSwitch.isEnabled) {
                    Log.d("Log", "onDisConnected")
                }
            }
        })
    }

    /**
     * Disconnects whichever device mBleDevice holds, and returns silently if the adapter check
     * fails.
     */
    fun disConnect() {
        val isSuccess = checkBluetoothEnable()
        if (!isSuccess) {
            return
        }
        mBleManager.disconnect(mBleDevice)
        if (LogSwitch.isEnabled) {
            Log.d("Log", "disConnect")
        }
    }

    /**
     * Walks every characteristic of every service in discovery order. Each writable characteristic
     * overwrites mWriteService, so it ends as the service of the last writable one seen before the
     * stop. Example: service A has a writable characteristic, and service B has a writable one
     * followed by the fed6 characteristic; the result is mWriteService = B and mNotifyService = B.
     * With no match, both loops run to the end and mNotifyService keeps its previous value.
     */
    fun findCharacterService() {
        val gatt = mBleManager.getGatt(mBleDevice)
        outer@ for (service in gatt.getServices()) {
            for (characteristic in service.characteristics) {
                val uuid = characteristic.getUuid().toString()
                val LOG =
                    "gattService" + service.getUuid() + "--UUID: " + uuid
                if (LogSwitch.isEnabled) {
                    Log.d("Log", LOG)
                }
                //租后一个写的uuid
                val property = characteristic.properties
                // Tested before the UUID match, so a characteristic that is both writable and the
                // target still sets mWriteService.
                if (property and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
                    mWriteService = service.uuid.toString()
                }
                if (uuid == "0000fed6-0000-1000-8000-00805f9b34fb") {
                    mNotifyService = service.uuid.toString()
                    // The label ends both loops at once, so services after the match are never
                    // visited.
                    break@outer
                }
            }
        }
    }
    /**
     * Same walk as findCharacterService, but it stops at the fff1 characteristic and stores that
     * service in mNotifyServiceJaundice. It shares and overwrites mWriteService.
     */
    fun findCharacterServiceJaundice() {
        val gatt = mBleManager.getGatt(mBleDevice)
        outer@ for (service in gatt.getServices()) {
            for (characteristic in service.characteristics) {
                val uuid = characteristic.getUuid().toString()
                val LOG =
                    "gattService" + service.getUuid() + "--UUID: " + uuid
                if (LogSwitch.isEnabled) {
                    Log.d("Log", LOG)
                }
                //租后一个写的uuid
                val property = characteristic.properties
                if (property and BluetoothGattCharacteristic.PROPERTY_WRITE != 0) {
                    mWriteService = service.uuid.toString()
                }
                if (uuid == "0000fff1-0000-1000-8000-00805f9b34fb") {
                    mNotifyServiceJaundice = service.uuid.toString()
                    break@outer
                }
            }
        }
    }

    /**
     * Scan events are forwarded one at a time, and no callback fires when the adapter check fails.
     */
    fun scan(callback: ScanCallback?) {
        val isSuccess = checkBluetoothEnable()
        if (!isSuccess) {
            return
        }
        mBleManager.startScan(object : ScanListener() {
            override fun onScanStarted(success: Boolean) {
                callback?.onScanStarted(success)
                if (LogSwitch.isEnabled) {
                    Log.d("Log", "onScanStarted")
                }
            }

            override fun onScanning(result: BleDevice?) {
                // Built even for a null result, which gives a BlueDevice whose fields are all
                // null.
                callback?.onScanning(BlueDevice(result?.device,result?.name,result?.rssi))
                val name = result?.name
                val LOG = "onScanning name $name"
                if (LogSwitch.isEnabled) {
                    Log.d("Log", LOG)
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>?) {
                // The collected list is dropped, so callers must gather devices from onScanning.
                callback?.onScanFinished()
                if (LogSwitch.isEnabled) {
                    Log.d("Log", "onScanFinished")
                }
            }

        })
    }

    fun setNotify(
        uuid_service: String,
        uuid_notify: String,
        mNotifyCallback: NotifyCallback?
    ) {
        // Replaced on every call, and the listener reads this field, so only the latest subscriber
        // receives data, even from an earlier subscription.
        this.mNotifyCallback = mNotifyCallback

        // The adapter check runs only when no device is stored. With a stored device, the request
        // goes straight to the manager.
        if (mBleDevice == null) {
            val isSuccess = checkBluetoothEnable()
            if (!isSuccess) {
                return
            }
        }
        mBleManager.enableNotify(
            mBleDevice, uuid_service, uuid_notify, object : NotifyListener() {
                override fun onCharacteristicChanged(data: ByteArray?) {
                    this@BluetoothManager2.mNotifyCallback?.onCharacteristicChanged(data)
                }

                override fun onNotifyFailure(exception: BleException?) {
                    this@BluetoothManager2.mNotifyCallback?.onNotifyFailure(BlueException(exception?.code,exception?.description))
                    val LOG = "onNotifyFailure exception $exception"
                    if (LogSwitch.isEnabled) {
                        Log.d("Log", LOG)
                    }
                }

                override fun onNotifySuccess() {
                    this@BluetoothManager2.mNotifyCallback?.onNotifySuccess()
                    if (LogSwitch.isEnabled) {
                        Log.d("Log", "onNotifySuccess")
                    }
                }
            })
    }

    /**
     * uuid_write defaults to mWriteService as read at call time, so findCharacterService or
     * findCharacterServiceJaundice must already have run for it to be non-null. uuid has a fixed
     * default.
     */
    fun write(
        data: ByteArray?,
        callback: WriteCallback,
        uuid: String = "0000fff2-0000-1000-8000-00805f9b34fb",
        uuid_write: String? = mWriteService,
        success: () -> Unit = {}
    ){

        if (mBleDevice == null) {
            val isSuccess = checkBluetoothEnable()
            if (!isSuccess) {
                return
            }
        }
        // Unlike connect and setNotify, this listener uses the callback captured per call, so
        // overlapping writes report to their own callbacks.
        mBleManager.writeData(mBleDevice,uuid_write,uuid, data, object : WriteListener() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                callback?.onWriteSuccess(current, total, justWrite)
                // Runs after callback.onWriteSuccess on every success the manager reports.
                success()
            }

            override fun onWriteFailure(exception: BleException?) {
                callback?.onWriteFailure(BlueException(exception?.code,exception?.description))
            }
        })
    }

    /**
     * Both conditions must hold. If support is false, isBluetoothEnabled is not called.
     */
    fun checkBluetoothEnable(): Boolean {
        return mBleManager.isBluetoothSupported() && mBleManager.isBluetoothEnabled()
    }

    /**
     * Receives connection events with library types converted to BlueDevice and BlueException.
     */
    interface ConnectCallback {
        fun onStartConnect()

        fun onConnectFail(bleDevice: BlueDevice?, exception: BlueException?)

        fun onConnectSuccess(bleDevice: BlueDevice?, gatt: BluetoothGatt?, status: Int)

        fun onDisConnected(
            isManual: Boolean,
            bleDevice: BlueDevice?,
            gatt: BluetoothGatt?,
            status: Int
        )
    }

    /**
     * Swaps the receiver even for a connection already in progress, because the listener reads
     * mConnectCallback when each event arrives.
     */
    fun setConnectCallback(mConnectCallback: ConnectCallback?) {
        this.mConnectCallback = mConnectCallback
    }

    interface NotifyCallback {
        fun onCharacteristicChanged(data: ByteArray?)

        fun onNotifyFailure(exception: BlueException?)

        fun onNotifySuccess()
    }

    /**
     * Likewise redirects the notification data of the current subscription.
     */
    fun setNotifyCallback(mNotifyCallback: NotifyCallback?) {
        this.mNotifyCallback = mNotifyCallback
    }

    /**
     * Per-call receiver for write results; current and total are passed through from the manager
     * unchanged.
     */
    interface WriteCallback {
        fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?)

        fun onWriteFailure(exception: BlueException?)
    }

    /**
     * Unlike the library listener, onScanFinished carries no list.
     */
    interface ScanCallback {
        fun onScanStarted(success: Boolean)

        fun onScanning(result: BlueDevice?)

        fun onScanFinished()
    }
}
