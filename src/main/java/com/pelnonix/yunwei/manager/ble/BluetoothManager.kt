/*
 * Wraps a BleClient to scan for, connect to, discover and exchange data with one BLE device,
 * copying library BleDevice and BleException values into BlueDevice and BlueException for the
 * app's own callback interfaces. A successful connect stores the device in mBleDevice, and
 * disConnect, findCharacterService, setNotify and write all act on that stored device.
 * findCharacterService reads the device's GATT services to fill mWriteService and mNotifyService,
 * and write passes mWriteService as its service UUID, so discovery belongs between
 * onConnectSuccess and the first write. Every public operation except findCharacterService first
 * checks that Bluetooth is available and enabled.
 */
package com.pelnonix.yunwei.manager.ble

import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import android.util.Log
import com.pelnonix.yunwei.BuildConfig
import blecallback.DeviceScanCallback
import blecallback.GattConnectCallback
import blecallback.GattNotifyCallback
import blecallback.GattWriteCallback
import bleclient.BleClient
import blescan.DeviceScanner
import com.arch.bluetooth.data.BleDevice
import com.arch.bluetooth.exception.BleException

class BluetoothManager {
    private val TAG = "BluetoothManager"
    var mBleManager: BleClient = BleClient.Holder.instance
    /**
     * Set by findCharacterService to the UUID of a service with a writable characteristic, and
     * stays null until then; write passes it on unchanged.
     */
    var mWriteService: String? = null
    /**
     * Set by findCharacterService to the UUID of the service that holds the fixed notify
     * characteristic.
     */
    var mNotifyService: String? = null

    /**
     * Assigned only in onConnectSuccess; setNotify and write return early while it is null.
     */
    var mBleDevice: BleDevice? = null

    interface ScanCallback {
        fun onScanning(device: BlueDevice)
        fun onScanStarted(success: Boolean)
        fun onScanFinished()
    }

    interface ConnectCallback {
        fun onStartConnect()
        fun onConnectFail(device: BlueDevice, exception: BlueException)
        fun onConnectSuccess(device: BlueDevice, gatt: BluetoothGatt, status: Int)
        fun onDisConnected(isActiveDisConnected: Boolean, device: BlueDevice, gatt: BluetoothGatt, status: Int)
    }

    interface NotifyCallback {
        fun onNotifySuccess()
        fun onNotifyFailure(exception: BlueException)
        fun onCharacteristicChanged(data: ByteArray)
    }

    interface WriteCallback {
        fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray)
        fun onWriteFailure(exception: BlueException)
    }

    /**
     * 开始扫描设备
     */
    fun scan(callback: ScanCallback?) {
        // Returns without calling any callback, so when Bluetooth is off the caller never gets
        // onScanStarted(false).
        if (!checkBluetoothEnable()) {
            return
        }

        mBleManager.scan(object : DeviceScanCallback() {
            override fun onScanning(device: BleDevice?) {
                // The fields are copied with safe calls, so a null library device becomes a
                // BlueDevice whose fields are all null.
                callback?.onScanning(BlueDevice(device?.device, device?.name, device?.rssi))
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onScanning name " + device?.name)
            }

            override fun onScanStarted(success: Boolean) {
                callback?.onScanStarted(success)
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onScanStarted")
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                // The library's scanResultList is not passed on, so callers must collect devices
                // from onScanning.
                callback?.onScanFinished()
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onScanFinished")
            }
        })
    }

    /**
     * 取消扫描
     */
    fun cancelScan(){
        if (!checkBluetoothEnable()) {
            return
        }
        // Stops the scan through DeviceScanner.Holder.instance instead of through mBleManager.
        DeviceScanner.Holder.instance.stopScan()
        if (BuildConfig.DEBUG)
            Log.d("Log", "cancelScan")
    }

    /**
     * 连接蓝牙，并设置回调函数
     */
    fun connect(deviceBean: BlueDevice, callback: ConnectCallback) {
        // A null or empty address also returns silently, so onStartConnect is never reported.
        if (TextUtils.isEmpty(deviceBean.device?.address) || !checkBluetoothEnable()) {
            return
        }

        mBleManager.connect(deviceBean.device?.address, object : GattConnectCallback() {
            override fun onStartConnect() {
                callback?.onStartConnect()
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onStartConnect")
            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {

                val deviceBean = BlueDevice(
                        bleDevice?.device,
                        bleDevice?.name,
                        bleDevice?.rssi)
                val bleException = BlueException(exception?.code, exception?.description)
                callback?.onConnectFail(deviceBean, bleException)
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onConnectFail exception ${exception}")
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt, status: Int) {

                // Stored before the callback runs, so the callback's handler can already call
                // findCharacterService, setNotify or write.
                mBleDevice = bleDevice

                callback?.onConnectSuccess(
                        BlueDevice(
                                mBleDevice?.device,
                                mBleDevice?.name,
                                mBleDevice?.rssi),
                        gatt,
                        status
                )
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onConnectSuccess")
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, bleDevice: BleDevice?, gatt: BluetoothGatt, status: Int) {

                val deviceBean = BlueDevice(bleDevice?.device,
                    bleDevice?.name,
                    bleDevice?.rssi)

                callback?.onDisConnected(
                    isActiveDisConnected,
                    deviceBean,
                    gatt,
                    status)
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onDisConnected")
            }
        })
    }

    /**
     * 断开蓝牙
     */
    fun disConnect() {
        if (!checkBluetoothEnable()) {
            return
        }
        // Disconnects whatever mBleDevice holds, which is null if no connection has succeeded.
        mBleManager.disconnect(mBleDevice)
        if (BuildConfig.DEBUG)
            Log.d("Log", "disConnect")
    }

    /**
     * 查找所有特征值
     */
    fun findCharacterService() {
        // Visits characteristics in the order the GATT reports them, and each writable one
        // overwrites mWriteService, so the last writable one seen wins. For example, writable
        // characteristics in service A and then in service B leave B. The labelled break leaves
        // both loops at once.
        services@ for (service in mBleManager.getBluetoothGatt(mBleDevice).services) {
            for (characteristic in service.characteristics) {
                val uuid = characteristic.uuid.toString()
                if (BuildConfig.DEBUG)
                    Log.d("Log", "${"gattService"}${service.uuid}--UUID: $uuid")

                val properties = characteristic.properties
                // 0x08: characteristic supports write
                if (properties and 0x08 > 0) {
                    mWriteService = service.uuid.toString()
                }
                // Stop searching all services once the notify characteristic is found
                if (uuid == "0000fed6-0000-1000-8000-00805f9b34fb"){
                    mNotifyService = service.uuid.toString()
                    break@services
                }
            }
        }
    }

    /**
     *  启动监听
     */
    fun setNotify(uuid_service: String, uuid_notify: String, callback: NotifyCallback) {
        // Returns with no callback when nothing is connected or Bluetooth is off.
        if (mBleDevice == null || !checkBluetoothEnable()) {
            return
        }

        mBleManager.enableNotify(
                mBleDevice,
                uuid_service,
                uuid_notify, object : GattNotifyCallback() {
            override fun onNotifySuccess() {
                callback?.onNotifySuccess()
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onNotifySuccess")
            }

            override fun onCharacteristicChanged(data: ByteArray) {
                // Each notification's raw bytes are forwarded without logging, unlike the other
                // events.
                callback?.onCharacteristicChanged(data)
            }

            override fun onNotifyFailure(exception: BleException?) {

                val bleException = BlueException(exception?.code, exception?.description)
                callback?.onNotifyFailure(bleException)
                if (BuildConfig.DEBUG)
                    Log.d("Log", "onNotifyFailure exception ${exception}")
            }
        })
    }

    /**
     * 向蓝牙写数据
     */
    fun write(data: ByteArray?, callback: WriteCallback) {
        if (mBleDevice == null || !checkBluetoothEnable()) {
            return
        }

        // The service UUID comes from findCharacterService, but the characteristic UUID is fixed.
        // The write therefore targets that characteristic whether or not it is the one that made
        // mWriteService writable.
        mBleManager.write(
                mBleDevice,
                mWriteService,
                "0000fff2-0000-1000-8000-00805f9b34fb",
                data, object : GattWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                callback?.onWriteSuccess(current, total, justWrite)
            }

            override fun onWriteFailure(exception: BleException?) {

                val bleException = BlueException(exception?.code, exception?.description)
                callback?.onWriteFailure(bleException)
            }
        })
    }

    /**
     * 检查蓝牙
     */
    fun checkBluetoothEnable(): Boolean {
        // Both conditions must hold. A false result makes scan, cancelScan, connect, disConnect,
        // setNotify and write return without doing anything.
        return mBleManager.isAvailable() && mBleManager.isEnabled()
    }
}
