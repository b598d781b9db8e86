/*
 * Drives a Bluetooth LE jaundice meter connection and turns its notification packets into
 * bilirubin readings. connect() or connectCallback() registers callbacks on the shared
 * BluetoothManager2 instance. Their disconnect handlers clear mConnectState and forward to
 * mOnDisConnected. setSyncData() opens notification once, writes a one-byte command and reports
 * success after fixed delays. Packets that follow arrive through mNotifyCallback, which hands them
 * to parseData(), and parseData() publishes a JaundiceParams to jaundiceParams. onCleared()
 * detaches the callbacks from the manager.
 */
package com.pelnonix.yunwei.modules.jaundice.viewmodel

import android.bluetooth.BluetoothGatt
import android.util.Log
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.pelnonix.yunwei.manager.ble.BlueException
import com.pelnonix.yunwei.manager.ble.BluetoothManager2
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceParams
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogSwitch
import json.JsonUtils

class JaundiceMonitorViewModel : JaundiceMonitorNetViewModel() {
    /**
     * Disconnect listener used by both callback variants. Each connect() or connectCallback() call
     * replaces it, so only the latest lambda runs.
     */
    var mOnDisConnected: ((isActiveDisConnected: Boolean) -> Unit) = {}
    private var mConnectCallback: BluetoothManager2.ConnectCallback? = null
    /**
     * Null or empty packets are dropped. Other packets are logged as JSON and then parsed. This
     * field is nulled in onCleared(), after which setNotify() would pass null.
     */
    private var mNotifyCallback: BluetoothManager2.NotifyCallback? = object : BluetoothManager2.NotifyCallback {
        override fun onNotifySuccess() {
            if (LogSwitch.isEnabled) {
                Log.d("Log", "ble onNotifySuccess")
            }
        }

        override fun onNotifyFailure(exception: BlueException?) {
            if (LogSwitch.isEnabled) {
                Log.d("Log", "ble onNotifyFailure")
            }
        }

        override fun onCharacteristicChanged(data: ByteArray?) {
            if (data != null && data.isNotEmpty()) {
                val msg = "ble onCharacteristicChanged data = " + JsonUtils.toJson(data)
                if (LogSwitch.isEnabled) {
                    Log.d("Log", msg)
                }
                parseData(data)
            }
        }
    }
    private var mDataCallback: BlueDataAnalysis2.Callback? = null
    /**
     * Shared manager instance. Callbacks set on it here replace whatever was set before.
     */
    var mBluetoothManager = BluetoothManager2.getInstance()
    /**
     * Starts true, so isConnect() reports connected before any callback fires. Only the two
     * disconnect handlers set it false, and only connect()'s success handler sets it back.
     */
    var mConnectState = true
    val ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
    /**
     * Makes setSyncData() open notification once per view model. Nothing shown resets it.
     */
    var mIsOpenNotify = false
    /**
     * Write results are only logged, and setSyncData() does not wait on them.
     */
    var mWriteCallback = object : BluetoothManager2.WriteCallback {
        override fun onWriteSuccess(total: Int, current: Int, justWrite: ByteArray?) {
            if (LogSwitch.isEnabled) {
                Log.d("Log", "ble onWriteSuccess")
            }
        }

        override fun onWriteFailure(exception: BlueException?) {
            if (LogSwitch.isEnabled) {
                Log.d("Log", "ble onWriteFailure")
            }
        }
    }

    fun connect(
        onConnectSuccess: (() -> Unit) = { },
        onConnectFail: (() -> Unit) = { },
        onDisConnected: ((isActiveDisConnected: Boolean) -> Unit) = { },
        onNotifyFailure: (() -> Unit) = { }
    ) {
        mOnDisConnected = onDisConnected
        // bleDeviceEvent must hold a BlueDevice. A null or other value makes this cast throw
        // before any callback is set.
        val bleDevice = App.appViewModel.bleDeviceEvent.value as BlueDevice
        mConnectCallback = object : BluetoothManager2.ConnectCallback {
            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BlueDevice?, exception: BlueException?) {
                onConnectFail()
            }

            override fun onConnectSuccess(bleDevice: BlueDevice?, gatt: BluetoothGatt?, status: Int) {
                onConnectSuccess()
                mConnectState = true
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                mConnectState = false
                mOnDisConnected.invoke(isActiveDisConnected)
            }
        }
        mBluetoothManager.connect(bleDevice, mConnectCallback)
    }

    /**
     * Reattaches callbacks to an existing connection instead of connecting again. Connect and fail
     * events are ignored here, and only disconnects are forwarded. It also installs
     * mNotifyCallback so that incoming packets reach parseData().
     */
    fun connectCallback(
        onDisConnected: ((isActiveDisConnected: Boolean) -> Unit) = { },
        onNotConnect: () -> Unit = { }
    ) {
        if (!isConnect()) {
            onNotConnect()
            return
        }
        mOnDisConnected = onDisConnected
        mConnectCallback = object : BluetoothManager2.ConnectCallback {
            override fun onStartConnect() {
            }

            override fun onConnectFail(bleDevice: BlueDevice?, exception: BlueException?) {
            }

            override fun onConnectSuccess(bleDevice: BlueDevice?, gatt: BluetoothGatt?, status: Int) {
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                mConnectState = false
                mOnDisConnected.invoke(isActiveDisConnected)
            }
        }
        mBluetoothManager.setConnectCallback(mConnectCallback)
        mBluetoothManager.setNotifyCallback(mNotifyCallback)
    }

    fun disConnect() {
        if (isConnect()) {
            mBluetoothManager.disConnect()
        }
    }

    override fun start() {
        super.start()
    }

    override fun onCleared() {
        super.onCleared()
        // Manager callbacks are cleared only when this view model set a connect callback.
        // Otherwise they are left as they are.
        if (mConnectCallback != null) {
            mBluetoothManager.setConnectCallback(null)
            mBluetoothManager.setNotifyCallback(null)
        }
        mConnectCallback = null
        mNotifyCallback = null
        mDataCallback = null
        mOnDisConnected = { }
    }

    /**
     * Needs at least 14 bytes, and shorter packets are ignored. Bytes 8–9, 10–11 and 12–13 are
     * read as big-endian unsigned 16-bit values for green, blue and Y415. Each value is divided by
     * 1000 and cut to one decimal.
     */
    fun parseData(data: ByteArray?) {
        val decimalFormat = DecimalFormat("##0.0", DecimalFormatSymbols(Locale.US))
        if (data != null && data.isNotEmpty() && data.size >= 14) {
            val greenLightData = byteArrayOf(data[8], data[9])
            // Masking with 0xFF stops sign extension. Example: bytes 0x04, 0xD2 (signed -46,
            // masked 210) give 1234, then 1.234, then 1.2.
            val greenW = (greenLightData[0].toInt() and 0xFF shl 8) or
                    (greenLightData[1].toInt() and 0xFF)
            val greenWavelengthStrength = getDotOneData(greenW / 1000.0f)

            val blueLightData = byteArrayOf(data[10], data[11])
            val blueW = (blueLightData[0].toInt() and 0xFF shl 8) or
                    (blueLightData[1].toInt() and 0xFF)
            val blueWavelengthStrength = getDotOneData(blueW / 1000.0f)

            val Y415Data = byteArrayOf(data[12], data[13])
            val Y415W = (Y415Data[0].toInt() and 0xFF shl 8) or
                    (Y415Data[1].toInt() and 0xFF)
            val whiteWavelengthStrength = getDotOneData(Y415W / 1000.0f)

            // Example: green 1.2, blue 1.5 and white 1.8 average to about 1.5. That is formatted
            // as "1.5", and result becomes (1.5 × 17.1 = 25.65).toInt() = 25.
            val f = (greenWavelengthStrength + blueWavelengthStrength + whiteWavelengthStrength) / 3.0f
            // Formatted to one decimal with Locale.US symbols, so the dot separator lets toFloat()
            // parse it back whatever the device locale.
            val concentration = decimalFormat.format(f)
            val result = μmolLData(concentration.toFloat())?.toInt()
            jaundiceParams.value = JaundiceParams(
                bilirubinValue = concentration.toFloat(),
                babyId = currentBaby.value?.id,
                whiteWavelengthStrength = whiteWavelengthStrength,
                result = result,
                equipmentNo = enableOrder?.equipmentNo,
                blueWavelengthStrength = blueWavelengthStrength,
                greenWavelengthStrength = greenWavelengthStrength,
                hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id,
                orderNo = enableOrder?.orderNo
            )
        }
    }

    /**
     * Scales by 17.1 and keeps null as null. parseData() truncates the product with toInt().
     */
    fun μmolLData(f: Float?): Float? {
        return f?.times(17.1f)
    }

    /**
     * Enables notification with mNotifyCallback, so incoming packets go to parseData().
     */
    fun setNotify() {
        mBluetoothManager.setNotify(
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb",
            mNotifyCallback
        )
    }

    /**
     * 打开通知后向设备写入同步指令
     */
    fun setSyncData(
        onNotConnect: () -> Unit,
        success: (() -> Unit)
    ) {
        // When mConnectState is false, only onNotConnect runs.
        if (isConnect()) {
            launch {
                if (!mIsOpenNotify) {
                    mIsOpenNotify = true
                    setNotify()
                }
                // The wait runs on Dispatchers.IO, so Thread.sleep blocks an IO thread rather than
                // the caller's thread. The 0x01 write comes 2 s after notification setup.
                withContext(Dispatchers.IO) {
                    Thread.sleep(2000L)
                }
                val data = byteArrayOf(0x01)
                mBluetoothManager.write(
                    data,
                    mWriteCallback,
                    "0000fff2-0000-1000-8000-00805f9b34fb",
                    "0000fff0-0000-1000-8000-00805f9b34fb"
                )
                // success() runs after a further 1 s whatever the write outcome, since
                // mWriteCallback only logs.
                withContext(Dispatchers.IO) {
                    Thread.sleep(1000L)
                }
                success()
            }
        } else {
            onNotConnect()
        }

    }

    /**
     * Returns the cached flag only. The manager is not queried.
     */
    fun isConnect(): Boolean {
        return mConnectState
    }

    /**
     * Truncates toward zero to one decimal rather than rounding. For example, 2.79 gives 27 and
     * then 2.7, and -2.79 gives -2.7.
     */
    fun getDotOneData(afterDot: Float): Float {
        val beforeDot = (afterDot * 10).toInt()
        return (beforeDot / 10.0).toFloat()
    }
}
