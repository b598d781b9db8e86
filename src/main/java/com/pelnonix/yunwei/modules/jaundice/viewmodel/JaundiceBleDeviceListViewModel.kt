/*
 * Drives a screen that finds, checks and connects to one BLE monitoring device, and feeds its scan
 * UI through observable fields. getEnabledOrder must run first: it stores mEnableOrder, and
 * scanBleDevice refuses to scan without it. scanBleDevice then moves mScanState from 1 to 2 to 3,
 * putting the matched device in mDeviceBean. connect reads the chosen device from
 * App.appViewModel.bleDeviceEvent, subscribes to notifications once connected, and keeps
 * mConnectState in step for disConnect. The BluetoothManager2 singleton is shared by every scan,
 * connect and disconnect call here.
 */
package com.pelnonix.yunwei.modules.jaundice.viewmodel

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequest
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.manager.ble.BlueDataAnalysis2
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.pelnonix.yunwei.manager.ble.BlueException
import com.pelnonix.yunwei.manager.ble.BluetoothManager2
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceDataRepository
import com.pelnonix.yunwei.modules.mall.data.EnableOrder
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogSwitch
import json.JsonUtils

class JaundiceBleDeviceListViewModel : BaseViewModel() {
    /**
     * Holds the connect callback so the view model keeps a reference to it until onCleared drops
     * it.
     */
    private var mConnectCallback: BluetoothManager2.ConnectCallback?= null
    private var mDataCallback : BlueDataAnalysis2.Callback ?= null
    var mDevice: BlueDevice? = null
    /**
     * Set true only in onConnectSuccess and back to false in onDisConnected; isConnect and
     * disConnect read it.
     */
    var mConnectState = false

    /**
     * Filled by getEnabledOrder; onScanning compares device names against its equipmentNo.
     */
    var mEnableOrder:EnableOrder?=null

    override fun start() {
    }

    /**
     * 停止扫描
     */
    fun cancelScan(success: () -> Unit = {}) {
        // Only state 1 (scanning) or 2 (device found) has a scan to stop; in state 0, 3 or null,
        // success runs at once.
        if (mScanState == 1 || mScanState == 2) {
            launch {
                mBluetoothManager.cancelScan()
                // The 3-second wait runs on the IO dispatcher, so the coroutine suspends rather
                // than blocking main, and success runs only after it.
                withContext(Dispatchers.IO) {
                    Thread.sleep(3000)
                }
                success.invoke()
            }
        }else{
            success.invoke()
        }
    }


    /**
     * 连接设备回调
     */
    fun connect(onConnectSuccess: () -> Unit = {}, onConnectFail: () -> Unit = {},
                onDisConnected: (Boolean) -> Unit = {},
                onNotifyFailure: () -> Unit = {},) {
        // Kept in fields because the disconnect and notify-failure events arrive later, and
        // mNotifyCallback is built independently of this call, so it can only reach the handler
        // through mOnNotifyFailure.
        mOnDisConnected=onDisConnected
        mOnNotifyFailure=onNotifyFailure
        // The cast throws if bleDeviceEvent is null or holds another type, so a device must be
        // posted there before connect is called.
        val device = App.appViewModel.bleDeviceEvent.value as BlueDevice
        val connectCallback = object : BluetoothManager2.ConnectCallback {
            override fun onConnectSuccess(
                device: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                // Notifications are subscribed only after the link is up; the flag is set after
                // the caller's success handler, so isConnect still returns false inside that
                // handler.
                mBluetoothManager.setNotify("0000fff0-0000-1000-8000-00805f9b34fb", "0000fff1-0000-1000-8000-00805f9b34fb", mNotifyCallback)
                onConnectSuccess.invoke()
                mConnectState = true
            }

            override fun onStartConnect() {
            }

            override fun onDisConnected(
                isManual: Boolean,
                device: BlueDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                mConnectState = false
                mOnDisConnected.invoke(isManual)
            }

            override fun onConnectFail(
                device: BlueDevice?,
                exception: BlueException?
            ) {
                onConnectFail.invoke()
            }
        }
        mConnectCallback = connectCallback

        // The callback is handed over only now; earlier calls to isConnect keep returning the
        // previous state.
        mBluetoothManager.connect(device, connectCallback)
    }

    var mOnDisConnected: (Boolean) -> Unit = {}
    var mOnNotifyFailure: () -> Unit = {}

    fun isConnect(): Boolean {
        return mConnectState
    }

    fun disConnect() {
        // Without a recorded connection this is a no-op, so the manager is asked to disconnect
        // only after onConnectSuccess.
        if (isConnect()) {
            mBluetoothManager.disConnect()
        }
    }

    fun getEnabledOrder(
        success: () -> Unit,
        failed: () -> Unit,
        completeInfo: () -> Unit,
    ){
        // A missing hospital or hospital info gives a null hospitalId, which is passed through
        // unchanged.
        val hospitalBean =
            App.appViewModel.hospitalEvent.value as Hospital?
        val hospitalId = hospitalBean?.hospitalInfo?.id
        launch {
            val result = MallDataRepository.getEnabledOrder(13,hospitalId,null)
            // errorBlock returns true for the two codes it handles itself (90404 calls failed,
            // 40004 calls completeInfo) and false for any other code.
            this@JaundiceBleDeviceListViewModel.handleRequest(
                result, successBlock = {
                    mEnableOrder=it.data
                    success.invoke()
                },errorBlock = {
                    if (it.code==90404){
                        failed.invoke()
                        true
                    }else if (it.code==40004){
                        completeInfo.invoke()
                        true
                    }else{
                        false
                    }
                })
        }
    }

    /**
     * Dropping these references stops the view model from holding the callback objects after it is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        mConnectCallback = null
        mNotifyCallback = null
        mDataCallback = null
    }

    val ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE"
    private var mNotifyCallback: BluetoothManager2.NotifyCallback? = object : BluetoothManager2.NotifyCallback {
        override fun onCharacteristicChanged(value: ByteArray?) {
            // Null or empty packets are ignored; a non-empty packet is only logged as hex and is
            // not parsed here.
            value?.let {
                if (value.isNotEmpty()) {
                    LogSwitch.d("ble onCharacteristicChanged data = " + JsonUtils.bytesToHexString(it))
                }
            }
        }

        override fun onNotifyFailure(exception: BlueException?) {
            LogSwitch.d("ble onNotifyFailure")
            // Forwards to whatever handler the latest connect call stored.
            mOnNotifyFailure.invoke()
        }

        override fun onNotifySuccess() {
            LogSwitch.d("ble onNotifySuccess")
        }
    }

    var mWriteCallback: BluetoothManager2.WriteCallback = object : BluetoothManager2.WriteCallback {
        override fun onWriteFailure(exception: BlueException?) {
            LogSwitch.d("ble onWriteFailure")
        }

        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            LogSwitch.d("ble onWriteSuccess")
        }
    }
    val scanTipText = ObservableField("")

    /**
     * Built with scanTipText as a dependency, so it refreshes whenever the tip changes. After a
     * scan with no match, the tip becomes the not-detected prompt and this returns the rescan
     * label; while scanning it returns "".
     */
    val reScanText = object :ObservableField<String>(scanTipText){
        override fun get(): String {
            return  if (scanTipText.get()?.contains( "未监测到设备，点击", false) == true){
                "重新扫描"
            }else{
                ""
            }
        }
    }

    val scanTipImgIsVisibility =ObservableField(View.GONE)
    val scanTipTextColor = ObservableField(  BaseApp.instance.resources.getColor(R.color.txt_red_f6))
    val scanTipTextIsVisibility = ObservableField(View.GONE)

    /**
     * A single shared manager instance, so scans and connections started here act on the same
     * Bluetooth state.
     */
    var mBluetoothManager = BluetoothManager2.getInstance()
    // 0 初始，1 扫描中，2 已找到设备，3 扫描结束
    var mScanState: Int? = 0
    var mDeviceBean=MutableLiveData<BlueDevice>()


    var mRecyclerVisibility = ObservableField<Int>(View.GONE)
    /**
     * Refreshes whenever mRecyclerVisibility changes; the title is VISIBLE only when the list is
     * VISIBLE, and GONE for null, INVISIBLE or GONE.
     */
    var mTitleVisibility = object : ObservableField<Int>(mRecyclerVisibility) {
        override fun get(): Int {
            return if (mRecyclerVisibility.get()!=null&&mRecyclerVisibility.get()==View.VISIBLE) View.VISIBLE else View.GONE
        }
    }

    fun scanBleDevice(
        noEnableOrder: () -> Unit,
        scanStarted: () -> Unit,
        scanFinished: () -> Unit)  {
        // Without an enabled order, no scan starts and only noEnableOrder runs.
        if (mEnableOrder==null){
            noEnableOrder.invoke()
            return
        }
        mBluetoothManager.scan(object : BluetoothManager2.ScanCallback {
            override fun onScanStarted(success: Boolean) {
                scanTipTextIsVisibility.set(View.VISIBLE)
                scanTipImgIsVisibility.set(View.GONE)
                mRecyclerVisibility.set(View.GONE)
                scanTipText.set("正在查找监测设备…")
                scanTipTextColor.set(BaseApp.instance.resources.getColor(R.color.chart_blue))
                scanStarted.invoke()
                // The state becomes 1 only after scanStarted has run.
                mScanState = 1
            }

            override fun onScanFinished() {
                // If onScanning already found a match (state 2), the not-found prompt is skipped;
                // the state becomes 3 either way.
                if (mScanState != 2) {
                    scanTipImgIsVisibility.set(View.VISIBLE)
                    scanTipText.set("未监测到设备，点击")
                    scanTipTextColor.set(BaseApp.instance.resources.getColor(R.color.chart_red))
                }
                scanFinished.invoke()
                mScanState = 3
            }

            override fun onScanning(result: BlueDevice?) {
                //可以实时查看搜到的设备的信息
                result?:return
                // A named device is accepted when its name equals equipmentNo: with equipmentNo
                // "X1", a device named "X1" is taken and one named "X2" is ignored.
                if (!(result.name.isNullOrEmpty())&&mEnableOrder!=null && result.name == mEnableOrder!!.equipmentNo){
                    mDeviceBean.value=result
                    mRecyclerVisibility.set(View.VISIBLE)
                    scanTipTextIsVisibility.set(View.GONE)
                    scanTipImgIsVisibility.set(View.GONE)
                    mScanState = 2
                }
                else if(mEnableOrder!=null&&mEnableOrder!!.equipmentNo.isNullOrEmpty()&&!(result.name.isNullOrEmpty())){
                    mDeviceBean.value=result
                    mRecyclerVisibility.set(View.VISIBLE)
                    scanTipTextIsVisibility.set(View.GONE)
                    scanTipImgIsVisibility.set(View.GONE)
                    mScanState = 2
                }
            }
        })
    }

    /**
     * Resets the scan UI fields to the same values their declarations start with.
     */
    fun viewDataInit() {
        scanTipText.set("")
        scanTipImgIsVisibility.set(View.GONE)
        scanTipTextColor.set(BaseApp.instance.resources.getColor(R.color.txt_red_f6))
        mRecyclerVisibility.set(View.GONE)
        scanTipTextIsVisibility.set(View.GONE)
    }

    fun createBond() {
        launch {
            val device = (App.appViewModel.bleDeviceEvent.value as BlueDevice).device
            device?.let {
                /**
                 * 反射调用配对的隐藏方法
                 */
                try {
                    // The pairing call goes through reflection; if the lookup or the invocation
                    // throws, the exception is printed and the coroutine goes on.
                    val m = BluetoothDevice::class.java.getMethod("createBond")
                    val returnValue = m.invoke(it) as Boolean
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // After the bonding attempt the coroutine suspends for 2 seconds on the IO dispatcher.
            withContext(Dispatchers.IO) {
                Thread.sleep(2000)
            }
        }
    }

    fun findEquipment(belName:String?,success: (String?) -> Unit,failed: () -> Unit){
        launch {
            val result = JaundiceDataRepository.findEquipment(belName,"13")
            // On success the same belName is handed back to the caller; on any error, failed runs
            // and errorBlock returns false.
            this@JaundiceBleDeviceListViewModel.handleRequest(
                result, successBlock = {
                    success(belName)
                }, errorBlock = {
                    failed.invoke()
                    false
                }
            )
        }
    }
}
