/*
 * Drives a Bluetooth LE monitoring screen: it loads the user's enabled order, scans for devices,
 * connects to the device held in the app-wide view model, subscribes to its notify characteristic
 * and passes incoming packets to the shared BlueDataAnalysis2. Results reach the view through the
 * observable fields and through the callbacks given to each method. getEnabledOrder must succeed
 * before scanBleDevice, which otherwise calls noEnableOrder and stops. setDataCallback must run
 * before packets arrive, or they are only logged. The BluetoothManager2 singleton lives beyond
 * this object, so onCleared detaches the callbacks that connect registered on it.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequest
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2.Callback
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.pelnonix.yunwei.manager.ble.BlueException
import com.pelnonix.yunwei.manager.ble.BluetoothManager2
import com.pelnonix.yunwei.manager.ble.BluetoothManager2.ConnectCallback
import com.pelnonix.yunwei.manager.ble.BluetoothManager2.NotifyCallback
import com.pelnonix.yunwei.manager.ble.BluetoothManager2.ScanCallback
import com.pelnonix.yunwei.manager.ble.BluetoothManager2.WriteCallback
import com.pelnonix.yunwei.modules.mall.data.EnableOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import logging.LogSwitch.d
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import json.JsonUtils

class BleDeviceListViewModel2 : BaseViewModel() {

    val scanTipText = ObservableField("")
    /**
     * Recomputed whenever scanTipText changes; it yields the rescan label only while the tip holds
     * the no-device text set in onScanFinished, and an empty string otherwise.
     */
    val reScanText = object : ObservableField<String>(scanTipText) {
        override fun get() = if (scanTipText.get()?.contains("未监测到设备，点击") == true) "重新扫描" else ""
    }
    val scanTipImgIsVisibility = ObservableField(View.GONE)
    val scanTipTextColor = ObservableField(BaseApp.getInstance().resources.getColor(R.color.base_color_cyan_7dc2ba))
    val deviceName = ObservableField("")
    val deviceNameIsVisibility = ObservableField(View.GONE)
    val scanTipTextIsVisibility = ObservableField(View.GONE)
    var mBluetoothManager: BluetoothManager2 = BluetoothManager2.getInstance()
    var mDevice: BlueDevice? = null
    /**
     * Scan progress: 0 before any scan, 1 after onScanStarted, 2 once a device is accepted, 3
     * after onScanFinished; cancelScan only cancels in states 1 and 2.
     */
    var mScanState: Int? = 0
    private var mConnectCallback: ConnectCallback? = null
    var mEnableOrder: EnableOrder? = null
    var mIsHospital = ObservableField(false)
    var mDeviceBean = MutableLiveData<BlueDevice>()
    var mRecyclerVisibility = ObservableField(View.GONE)

    /**
     * Visible when either the single matched device name or the device list is shown, and gone
     * only when both are gone.
     */
    var mTitleVisibility = object : ObservableField<Int>(deviceNameIsVisibility, mRecyclerVisibility) {
        override fun get(): Int {
            return if (deviceNameIsVisibility.get() == View.VISIBLE ||
                mRecyclerVisibility.get() == View.VISIBLE
            ) View.VISIBLE else View.GONE
        }
    }
    /**
     * Kept in a field so onCleared can replace it with a no-op.
     */
    var mOnDisConnected: ((Boolean) -> Unit) = {}

    /* 通知 */
    val ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE"

    //蓝牙数据
    var mDataAnalysis: BlueDataAnalysis2? = null
    var mConnectState = false
    private var mNotifyCallback: NotifyCallback? = object : NotifyCallback {
        override fun onNotifySuccess() {
            d("ble onNotifySuccess")
        }

        override fun onNotifyFailure(e: BlueException?) {
            d("ble onNotifyFailure")
        }

        // Empty or null packets are dropped; if setDataCallback was never called, mDataAnalysis is
        // null and the packet is only logged.
        override fun onCharacteristicChanged(data: ByteArray?) {
            if (data != null && data.isNotEmpty()) {
                mDataAnalysis?.broadcastUpdate(ACTION_DATA_AVAILABLE, data)
                val s = "ble onCharacteristicChanged data = " + JsonUtils.toJson(data)
                d(s)
            }
        }
    }
    var mWriteCallback: WriteCallback = object : WriteCallback {
        override fun onWriteSuccess(code: Int, length: Int, bytes: ByteArray?) {
            d("ble onWriteSuccess")
        }

        override fun onWriteFailure(e: BlueException?) {
            d("ble onWriteFailure")
        }

    }
    private var mDataCallback: Callback? = null

    var mDelaySuccess: () -> Unit = {}

    /**
     * Each accepted device sets mScanState to 2 and hides the tip text and image.
     */
    fun scanBleDevice(
        noEnableOrder: () -> Unit, scanStarted: () -> Unit, scanFinished: () -> Unit
    ) {
        if (mEnableOrder == null) {
            noEnableOrder()
            return
        }
        mBluetoothManager.scan(object : ScanCallback {
            override fun onScanning(device: BlueDevice?) {
                if (device == null) return
                // In hospital mode every device with a name is accepted. Each hit overwrites
                // mDeviceBean's value, so an observer must collect the devices itself to build the
                // list.
                val isHospital = mIsHospital.get() ?: false
                val name = device.name
                if (isHospital) {
                    if (!TextUtils.isEmpty(name)) {
                        mDeviceBean.value = device
                        mRecyclerVisibility.set(View.VISIBLE)
                        deviceNameIsVisibility.set(View.GONE)
                        scanTipTextIsVisibility.set(View.GONE)
                        scanTipImgIsVisibility.set(View.GONE)
                        mScanState = 2
                    }
                } else {
                    // Outside hospital mode only an exact name match shows the single-device view.
                    // For example, with equipmentNo "A1", device "A1" is stored in mDevice and
                    // shown, while "B2" falls through to the next check.
                    if (!TextUtils.isEmpty(name) && mEnableOrder != null && name == mEnableOrder?.equipmentNo) {
                        mDevice = device
                        deviceName.set(device.name)
                        deviceNameIsVisibility.set(View.VISIBLE)
                        mRecyclerVisibility.set(View.GONE)
                        scanTipTextIsVisibility.set(View.GONE)
                        scanTipImgIsVisibility.set(View.GONE)
                        mScanState = 2
                    } else {
                        // Falls back to the list view only when the order has no equipment number,
                        // so a non-matching device is ignored whenever equipmentNo is set.
                        if (mEnableOrder != null && mEnableOrder?.equipmentNo.isNullOrEmpty() && !TextUtils.isEmpty(device.name)) {
                            mDeviceBean.value = device
                            mRecyclerVisibility.set(View.VISIBLE)
                            deviceNameIsVisibility.set(View.GONE)
                            scanTipTextIsVisibility.set(View.GONE)
                            scanTipImgIsVisibility.set(View.GONE)
                            mScanState = 2
                        }
                    }
                }
            }

            override fun onScanStarted(flag: Boolean) {
                scanTipTextIsVisibility.set(View.VISIBLE)
                scanTipImgIsVisibility.set(View.GONE)
                deviceNameIsVisibility.set(View.GONE)
                mRecyclerVisibility.set(View.GONE)
                deviceName.set("")
                scanTipText.set("正在查找监测设备…")
                scanTipTextColor.set(BaseApp.getInstance().resources.getColor(R.color.base_color_gray_8b95a1))
                scanStarted()
                mScanState = 1
            }

            override fun onScanFinished() {
                // Only the exact-match branch fills deviceName; onScanStarted clears it, so an
                // empty name here means no single device was matched during this scan.
                if (deviceName.get().isNullOrEmpty()) {
                    scanTipImgIsVisibility.set(View.VISIBLE)
                    scanTipText.set("未监测到设备，点击")
                    scanTipTextColor.set(BaseApp.getInstance().resources.getColor(2131099728))
                }
                scanFinished()
                mScanState = 3
            }
        })
    }

    fun getEnabledOrder(
        inHospital: Boolean?, success: () -> Unit, failed: () -> Unit, completeInfo: () -> Unit = {}
    ) {
        // May be null when no hospital is selected, and is passed to the request as it is.
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        launch({
            val res = MallDataRepository.getEnabledOrder(11, hospitalId, if (inHospital == true) 1 else 0)
            handleRequest(res, {
                mEnableOrder = it.data
                // Hospital mode comes from the returned order's inHospital field, not from the
                // inHospital argument.
                mIsHospital.set(mEnableOrder?.inHospital == 1)
                success()
            }, {
                // Code 90404 goes to failed and 40004 goes to completeInfo; returning true marks
                // them as handled, while any other code returns false and is left to
                // handleRequest.
                if (it.code == 90404) {
                    failed()
                    return@handleRequest true
                }
                if (it.code == 40004) {
                    completeInfo()
                    return@handleRequest true
                }
                return@handleRequest false
            })
        })
    }

    /**
     * Fetches the analysis singleton only on the first call, but calls start and sets the callback
     * again on every call.
     */
    fun setDataCallback(callback: Callback) {
        mDataCallback = callback
        if (this.mDataAnalysis == null) this.mDataAnalysis = BlueDataAnalysis2.getInstance()
        mDataAnalysis?.start()
        mDataAnalysis?.setCallback(mDataCallback)
    }

    @SuppressLint("MissingPermission")
    fun connect(
        onConnectSuccess: () -> Unit = {},
        onConnectFail: () -> Unit = {},
        onDisConnected: (Boolean) -> Unit = {},
        onNotifyFailure: () -> Unit = {}
    ) {
        mOnDisConnected = onDisConnected
        // Precondition: bleDeviceEvent must hold a BlueDevice, or this cast throws before any
        // callback is set.
        val device = App.appViewModel.bleDeviceEvent.value as BlueDevice
        mConnectCallback = object : ConnectCallback {

            override fun onStartConnect() {

            }

            override fun onConnectFail(device: BlueDevice?, exception: BlueException?) {
                onConnectFail()
            }

            // findCharacterService must run first so that mNotifyService is filled.
            // onConnectSuccess is reported once setNotify is called, without waiting for its
            // result, which only reaches the logging mNotifyCallback. If no notify service is
            // found, a failure with code 102 is logged and onNotifyFailure is called instead.
            override fun onConnectSuccess(device: BlueDevice?, gatt: BluetoothGatt?, status: Int) {
                mConnectState = true
                mBluetoothManager.findCharacterService()
                if (mBluetoothManager.mNotifyService?.isNotEmpty() == true) {
                    val uuid_serv = mBluetoothManager.mNotifyService!!
                    val uuid_chara_notify = "0000fed6-0000-1000-8000-00805f9b34fb"
                    mBluetoothManager.setNotify(uuid_serv, uuid_chara_notify, mNotifyCallback)
                    onConnectSuccess()
                } else {
                    mNotifyCallback?.onNotifyFailure(BlueException(102, "没有找到通知服务"))
                    onNotifyFailure()
                }
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // Clears the flag read by isConnect and disConnect, then forwards whether the
                // disconnect was initiated locally.
                mConnectState = false
                mOnDisConnected(isActiveDisConnected)
            }
        }
        mBluetoothManager.connect(device, mConnectCallback)
    }

    /**
     * Sleeps on the IO dispatcher and then calls the stored callback back on launch's context.
     * Since the callback is a single field, a second call before the first delay ends makes both
     * delays call the newer callback; onCleared replaces it with a no-op.
     */
    fun delayTime(time: Long, success: () -> Unit) {
        mDelaySuccess = success
        launch({
            withContext(Dispatchers.IO) {
                Thread.sleep(time)
            }
            mDelaySuccess()
        })
    }

    fun disConnect() {
        // mConnectState is only changed by the connect callbacks, so a connection that was never
        // reported as successful is not closed here.
        if (isConnect()) {
            mBluetoothManager.disConnect()
        }
    }

    /**
     * After a cancel while scanning or matched, success runs only after a fixed 3000 ms pause; in
     * states 0 and 3 it runs immediately.
     */
    fun cancelScan(success: () -> Unit = {}) {
        if (mScanState == 1 || mScanState == 2) {
            launch({
                mBluetoothManager.cancelScan()
                withContext(Dispatchers.IO) {
                    Thread.sleep(3000)
                }
                success()
            })
        } else success()
    }

    /**
     * Restores the view fields to their starting values; mScanState and the connection state are
     * left unchanged, and reScanText follows from the cleared tip.
     */
    fun viewDataInit() {
        scanTipText.set("")
        scanTipImgIsVisibility.set(View.GONE)
        scanTipTextColor.set(BaseApp.getInstance().resources.getColor(R.color.base_color_cyan_7dc2ba))
        deviceName.set("")
        deviceNameIsVisibility.set(View.GONE)
        mRecyclerVisibility.set(View.GONE)
        scanTipTextIsVisibility.set(View.GONE)
    }

    fun isConnect(): Boolean {
        return mConnectState
    }

    override fun onCleared() {
        super.onCleared()
        // mConnectCallback is non-null only after connect, so the manager's callbacks are reset
        // only when this object registered them.
        if (mConnectCallback != null) {
            mBluetoothManager.setConnectCallback(null)
            mBluetoothManager.setNotifyCallback(null)
        }
        mConnectCallback = null
        mNotifyCallback = null
        mDataCallback = null
        // The analysis singleton also outlives this object, so its callback is detached to stop
        // packets from reaching a cleared screen.
        mDataAnalysis?.setCallback(null)
        mOnDisConnected = {}
        mDelaySuccess = {}
    }

    /**
     * Required by BaseViewModel; no startup work is needed here.
     */
    override fun start() {

    }
}
