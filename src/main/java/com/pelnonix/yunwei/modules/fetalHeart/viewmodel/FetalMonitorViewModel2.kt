/*
 * Connects a shared Bluetooth LE manager to a shared fetal-monitor data analyser. connectCallback
 * registers connect and notify callbacks on the manager. Each non-empty notification is passed to
 * the analyser's broadcastUpdate, and disconnections are forwarded to a lambda supplied by the
 * caller. setDataCallback starts the analyser and attaches the consumer, while the reset,
 * recording and data-lost methods delegate to the analyser. onCleared destroys the analyser and
 * unregisters the manager callbacks only if connectCallback had run.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import com.pelnonix.yunwei.BuildConfig
import android.bluetooth.BluetoothGatt
import android.util.Log
import json.JsonUtils
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.pelnonix.yunwei.manager.ble.BlueException
import com.pelnonix.yunwei.manager.ble.BluetoothManager2

class FetalMonitorViewModel2: FetalMonitorSaveDBViewModel() {

    private val TAG = "MonitorViewModel"
    private val ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE"

    var mBluetoothManager: BluetoothManager2 = BluetoothManager2.getInstance()
    var mDataAnalysis: BlueDataAnalysis2? = BlueDataAnalysis2.getInstance()
    /**
     * Starts as true and nothing in this class changes it; isConnect returns it, and disConnect
     * acts only while it is true.
     */
    var mConnectState: Boolean = true
    var mOnDisConnected: (Boolean) -> Unit = {}
    /**
     * Both handlers only log, and only in debug builds.
     */
    var mWriteCallback: BluetoothManager2.WriteCallback = object: BluetoothManager2.WriteCallback {
        override fun onWriteFailure(e: BlueException?) {
            if (BuildConfig.DEBUG) {
                Log.d("Log", "ble onWriteFailure")
            }
        }

        override fun onWriteSuccess(status: Int, value: Int, data: ByteArray?) {
            if (BuildConfig.DEBUG) {
                Log.d("Log", "ble onWriteSuccess")
            }
        }

    }

    private var mConnectCallback: BluetoothManager2.ConnectCallback? = null
    /**
     * Replaces any earlier registration on the manager. Of the connect events, only onDisConnected
     * does anything.
     */
    fun connectCallback(onDisConnected: (Boolean) -> Unit = {}) {
        this.mOnDisConnected = onDisConnected
        mConnectCallback = object : BluetoothManager2.ConnectCallback {
            override fun onStartConnect() {

            }

            override fun onConnectFail(
                bleDevice: BlueDevice?,
                exception: BlueException?
            ) {

            }

            override fun onConnectSuccess(
                bleDevice: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // Reads the field at call time, so after onCleared resets it, a late disconnect
                // invokes a no-op.
                mOnDisConnected.invoke(isActiveDisConnected)
            }
        }

        mBluetoothManager.setConnectCallback(mConnectCallback)
        mBluetoothManager.setNotifyCallback(mNotifyCallback)
    }
    /**
     * Created with the object, so connectCallback can register it even though it is declared
     * later.
     */
    private var mNotifyCallback: BluetoothManager2.NotifyCallback? = object : BluetoothManager2.NotifyCallback {
        override fun onNotifySuccess() {
            if (BuildConfig.DEBUG) {
                Log.d("Log", "ble onNotifySuccess")
            }
        }

        override fun onNotifyFailure(exception: BlueException?) {
            if (BuildConfig.DEBUG) {
                Log.d("Log", "ble onNotifyFailure")
            }
        }

        override fun onCharacteristicChanged(data: ByteArray?) {
            // Null and empty notifications are dropped before they reach the analyser.
            if (data != null && data.isNotEmpty()) {
                // Receivers can match this action through getACTION_DATA_AVAILABLE, which returns
                // the same string.
                mDataAnalysis?.broadcastUpdate(ACTION_DATA_AVAILABLE, data)
                val msg = "ble onCharacteristicChanged data = " + JsonUtils.bytesToHexString(data)
                if (BuildConfig.DEBUG) {
                    Log.d("Log", msg)
                }
            }
        }

    }
    private var mDataCallback: BlueDataAnalysis2.Callback? = null

    /**
     * Stops analysis and drops the callback references. If this model registered its callbacks, the
     * manager's connect and notify callback fields are cleared as well.
     */
    override fun onCleared() {
        super.onCleared()
        mDataAnalysis?.onDestroy()
        // mConnectCallback is non-null only after connectCallback, so a model that never
        // registered leaves the manager's callbacks untouched.
        if (mConnectCallback != null) {
            mBluetoothManager.setConnectCallback(null)
            mBluetoothManager.setNotifyCallback(null)
        }
        mConnectCallback = null
        mNotifyCallback = null
        mDataCallback = null
        mOnDisConnected = {}
    }

    fun getACTION_DATA_AVAILABLE(): String = ACTION_DATA_AVAILABLE

    fun disConnect() {
        if (isConnect()) {
            mBluetoothManager.disConnect()
        }
    }

    fun isConnect(): Boolean {
        return mConnectState
    }

    /**
     * 胎心胎动
     */
    fun setTocoReset(isMe: Int) {
        mDataAnalysis?.setTocoReset(isMe)
    }
    fun setFM() {
        mDataAnalysis?.setFM()
    }

    fun setDataCallback(callback: BlueDataAnalysis2.Callback) {
        mDataCallback = callback
        // Starts the analyser, then hands it the consumer just stored.
        mDataAnalysis?.start()
        mDataAnalysis?.setCallback(mDataCallback)
    }

    fun dataAnalysisFinished() {
        // Destroys the analyser the same way onCleared does, but leaves the manager callbacks
        // registered.
        mDataAnalysis?.onDestroy()
    }

    /**
     * Returns null when there is no analyser, not false.
     */
    fun isDataLost(): Boolean? {
        return mDataAnalysis?.dataLostFlag
    }

    fun setDataLost(lost :Boolean) {
        mDataAnalysis?.dataLostFlag = lost
    }

    fun getRecordStatus(): Boolean? {
        return mDataAnalysis?.getRecordStatus()
    }

    fun getReadingStatus(): Boolean? {
        return mDataAnalysis?.getReadingStatus()
    }

    fun recordStart() {
        // The file path and name come from the base class at the moment recording starts.
        mDataAnalysis?.recordStart(getFilePath(), getFileName())
    }
    fun recordFinished() {
        mDataAnalysis?.recordFinished()
    }

    override fun start() {
        super.start()
    }
}
