/*
 * A jaundice-meter screen that checks with the server whether the user has a device, then shows
 * one of three button modes: request a device, connect one, or sync data from connected Bluetooth
 * devices. A sync opens a write gate (isWrite) and asks BleUtils to talk to each connected device.
 * EventBus then delivers GATT services, which trigger a write, and finally the scan result, which
 * is sent to the server by looking up a device id and then uploading. The server's answer fills
 * the record list and the average value, and an upload with a high percentile offers a doctor
 * consultation. A Bluetooth broadcast receiver re-runs the status check on connection changes.
 * EventBus and the receiver are registered in initView/initData and released in onDestroy.
 */
package com.pelnonix.yunwei.home.monitor

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.heaton.blelibrary.ble.BleRequestImpl

import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.helper.BleUtils
import com.pelnonix.yunwei.home.ask.AskDoctorActivity
import com.pelnonix.yunwei.home.ask.ConsultationInformationActivity
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultStartApi
import com.pelnonix.yunwei.home.model.LocationUtils
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.device.PairingDetailsDeviceActivity
import com.pelnonix.yunwei.my.model.DeviceBabyData
import com.pelnonix.yunwei.my.model.DeviceBabyListApi
import com.pelnonix.yunwei.my.model.DeviceScanData
import com.pelnonix.yunwei.my.model.GetDeviceStatusApi
import com.pelnonix.yunwei.my.model.GetUserDeviceStatusApi
import com.pelnonix.yunwei.my.model.UploadDeviceData
import com.pelnonix.yunwei.my.model.UploadDeviceTestApi
import com.pelnonix.yunwei.other.PermissionCallback
import com.pelnonix.yunwei.ui.dialog.MessageDialog

import java.text.DecimalFormat

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 黄疸仪检测
 */
class HuangdanMonitorActivity : AppActivity() {
    private val TAG = "HuangdanMonitorActivity"

    /**
     * Views are looked up lazily on first access, so none of them may be touched before the layout
     * from getLayoutId has been inflated.
     */
    private val tv_connect_info by lazy { findViewById<TextView>(R.id.tv_connect_info) }
    private val rl_average_value by lazy { findViewById<RelativeLayout>(R.id.rl_average_value) }
    private val tv_number by lazy { findViewById<TextView>(R.id.tv_number) }
    private val tv_des by lazy { findViewById<TextView>(R.id.tv_des) }
    private val tv_unit by lazy { findViewById<TextView>(R.id.tv_unit) }
    private val rl_record by lazy { findViewById<RecyclerView>(R.id.rl_record) }
    private val tv_type by lazy { findViewById<ShapeTextView>(R.id.tv_type) }
    private val iv_swith by lazy { findViewById<ImageView>(R.id.iv_swith) }

    /**
     * Holds the rows from the most recent upload response; toUploadDeviceInfo replaces its
     * contents wholesale with setData.
     */
    val recordAdapter: RecordAdapter by lazy { RecordAdapter(this) }
    private var bleUtils: BleUtils? = null
    /**
     * Read once, on first use, from UserManager; it picks the colour theme in showUi. Only 0, 1
     * and 2 have themes; null or any other value leaves the layout defaults.
     */
    private val pregnantStatus: Int? by lazy { UserManager.userPregnantStatus }

    /**
     * True from the moment a sync starts until scan data arrives; the 2-second timeout in onClick
     * reads it to decide whether to show the "no data" toast.
     */
    private var isUpload = false
    private var bluetoothDeviceList: List<BluetoothDevice>? = null
    /**
     * Gate for subScribeFun2(gattServices): services only lead to a write while this is true. It
     * is opened by a sync and closed by arriving scan data or by the timeout.
     */
    private var isWrite = false
    private var locationUtils: LocationUtils? = null
    var mDeviceBabyData: DeviceBabyData? = null
    /**
     * Only read here, as the type handed to the record screen; nothing in this class changes it
     * from 0.
     */
    private var type = 0
    /**
     * Placeholder shown when no value is known; onClick also compares against it so that it never
     * tries to parse the placeholder as a number.
     */
    var initVal = "--·-"
    var mAvgVal = "--·-"
    var mAvgMoVal = "--·-"
    /**
     * Shows at most two decimals and drops trailing zeros: 5.0 becomes "5" and 7.126 becomes
     * "7.13".
     */
    val df = DecimalFormat("#.##")
    override fun getLayoutId(): Int {
        return R.layout.activity_huangdan_monitor
    }

    override fun initView() {

        setOnClickListener(tv_unit, tv_type, iv_swith)
        // Registered before initData starts any Bluetooth work, so that events posted by BleUtils
        // are not missed; onDestroy unregisters.
        EventBus.getDefault().register(this)
        rl_record?.adapter = recordAdapter
        bleUtils = BleUtils(this)
        locationUtils = LocationUtils()
    }

    override fun initData() {

        // The theme is set first, then baby data and the receiver; the status check last decides
        // which button mode the screen ends up in.
        showUi()
        getDeviceBabyList()
        registerReceiver()
        getUserDeviceStatus()

    }

    /**
     * 根据类型显示UI
     */
    private fun showUi() {
        when (pregnantStatus) {
            0 -> {
                tv_connect_info?.setBackgroundResource(R.drawable.layout_view_bg_grey)
                tv_connect_info?.setTextColor(resources.getColor(R.color.kejs))
                tv_number?.setTextColor(resources.getColor(R.color.kejs))
                tv_type?.setBackgroundResource(R.drawable.layout_view_bg_blue)
                rl_average_value?.setBackgroundResource(R.drawable.bg_circle_blue)
                iv_swith?.setBackgroundResource(R.mipmap.icon_switch3)
            }
            1 -> {
                tv_connect_info?.setBackgroundResource(R.drawable.layout_view_bg_pink)
                tv_connect_info?.setTextColor(resources.getColor(R.color.zise))
                tv_number?.setTextColor(resources.getColor(R.color.zise))
                tv_type?.setBackgroundResource(R.drawable.layout_view_bg_zise)
                rl_average_value?.setBackgroundResource(R.drawable.bg_circle_pink)
                iv_swith?.setBackgroundResource(R.mipmap.icon_switch1)
            }
            2 -> {
                tv_connect_info?.setBackgroundResource(R.drawable.layout_view_bg_green)
                tv_connect_info?.setTextColor(resources.getColor(R.color.ylzhuse))
                tv_number?.setTextColor(resources.getColor(R.color.ylzhuse))
                tv_type?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
                rl_average_value?.setBackgroundResource(R.drawable.bg_circle_green)
                iv_swith?.setBackgroundResource(R.mipmap.icon_switch2)
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)

        when (view) {
            iv_swith -> {
                // The current unit label decides the direction. While it reads mg/dL, the μmol/L
                // average is shown and the label switches; otherwise the mg/dL average is shown. A
                // placeholder or empty value shows initVal instead of being parsed.
                if (tv_unit?.text == "mg/dL") {
                    tv_number?.text =
                        if (mAvgMoVal == initVal || TextUtils.isEmpty(mAvgMoVal)) initVal else df.format(

                            mAvgMoVal.toDouble()
                        )
                    tv_unit?.text = "μmol/L"
                } else {
                    tv_number?.text =
                        if (mAvgVal == initVal || TextUtils.isEmpty(mAvgVal)) initVal else df.format(

                            mAvgVal.toDouble()
                        )
                    tv_unit?.text = "mg/dL"
                }
            }
            //申请设备 / 同步数据 / 连接设备
            tv_type -> {
                // The button's mode is read back from its own text, which connDevice and
                // showReqDevice set, so these literals must match those exactly.
                if (tv_type?.text == "申请设备") {
                    startActivity(Intent(this, RequestServiceActivity::class.java))
                } else if (tv_type?.text == "同步数据") {
                    // A sync only runs when connDevice has found at least one connected device;
                    // otherwise the tap does nothing.
                    if (bluetoothDeviceList != null && bluetoothDeviceList?.isNotEmpty()!!) {
                        showDialog("同步中...")
                        isUpload = true
                        bluetoothDeviceList?.forEach {
                            // Opening the gate before each toUploadData lets the GATT services
                            // event that follows go on to call toWrite.
                            isWrite = true
                            bleUtils?.toUploadData(it)
                        }
                        // If no DeviceScanData has arrived after 2 seconds, isUpload is still true
                        // and the user is told there is no data. Either way the write gate and the
                        // progress dialog are closed.
                        Handler().postDelayed({
                            if (isUpload) {
                                toast("暂无上传数据")
                            }
                            isWrite = false
                            hideDialog()
                        }, 2000)
                    }
                } else if (tv_type?.text == "连接设备") {
                    PairingDetailsDeviceActivity.start(this, "", 1)
                }

            }
        }
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)

        // mDeviceBabyData may still be null if getDeviceBabyList has not answered yet.
        HuangdanMonitorRecordActivity.start(this, type, mDeviceBabyData)
    }

    /**
     * 根据设备编号获取设备状态并上传测量数据
     */
    private fun getDeviceStatus(deviceNo: String, result: String) {
        // Step one of an upload: the device number is turned into a server device id, and only
        // then is the measurement sent with toUploadDeviceInfo.
        EasyHttp.post(this).api(GetDeviceStatusApi(deviceNo))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onSucceed(data: HttpData<String>) {

                    // The id arrives as text; a null payload gives a null id, which is passed on
                    // to the upload unchanged.
                    val deviceId = data.getData()?.toInt()
                    toUploadDeviceInfo(deviceId, result)

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 根据用户信息获取设备状态
     */
    private fun getUserDeviceStatus() {
        EasyHttp.post(this).api(GetUserDeviceStatusApi())
            .request(object : HttpCallback<HttpData<String>>(this) {

                override fun onSucceed(data: HttpData<String>) {

                    // Only a payload reading "true" (any letter case) leads to connDevice; any
                    // other text, or a failed request, shows the request-device mode.
                    if (data.getData() != null && data.getData()?.toBoolean()!!) {
                        connDevice()
                    } else {
                        showReqDevice()
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                   showReqDevice()
                }
            })
    }

    //获取已连接的蓝牙设备，显示UI
    fun connDevice() {

        // Any exception from the permission requests or the device query is caught and dropped, so
        // the screen keeps whatever it showed before.
        try {

            // 创建一个权限列表，把需要使用的权限放到这个列表当中
            val permissions: MutableList<String> = ArrayList()
            // 判断安卓版本是否为安卓12及以上版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE)
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }


            if (permissions.size != 0) {
                XXPermissions.getInterceptor().requestPermissions(this, null, permissions)
            }


            // The device list is refreshed only when every location permission is granted; a
            // partial grant leaves the UI as it was.
            XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(object : PermissionCallback() {
                    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                        if (all) {

                            locationUtils?.isGpsEnabled(this@HuangdanMonitorActivity)
                            // Replaces the list that a sync iterates, so a later tap on the sync
                            // button uses these devices.
                            bluetoothDeviceList =
                                BleRequestImpl.getBleRequest<cn.com.heaton.blelibrary.ble.model.BleDevice>().getConnectedDevices()
                            if (bluetoothDeviceList == null || bluetoothDeviceList?.isEmpty()!!) {
                                tv_connect_info?.text = "设备状态"
                                tv_number?.text = initVal
                                tv_type?.text = "连接设备"
                                tv_des?.visibility = View.GONE
                                rl_record?.visibility = View.GONE
                            } else {
                                // Names are joined with a trailing space: devices A and B give the
                                // label "已连接设备：A B ".
                                var str = ""
                                for (bluetoothDevice in bluetoothDeviceList!!) {
                                    str += bluetoothDevice.name + " "
                                }
                                tv_connect_info?.text = "已连接设备：$str"
                                tv_des?.text = "准备就绪，等待测量"
                                tv_type?.text = "同步数据"
                                rl_record?.visibility = View.VISIBLE
                            }
                        }
                    }
                })

        } catch (ex: Exception) {
            ex.toString()
        }
    }

    /**
     * Request-device mode: the records are hidden and a prompt explains that no service exists
     * yet.
     */
    fun showReqDevice() {
        tv_connect_info?.text = "设备状态"
        tv_number?.text = initVal
        tv_type?.text = "申请设备"
        tv_des?.text = "你还没有服务，请点击申请设备开始监测"
        rl_record?.visibility = View.GONE
    }

    /**
     * BleUtils posts discovered services here on the main thread; they are only written to while a
     * sync is in progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(gattServices: List<BluetoothGattService>) {
        if (isWrite) {
            bleUtils?.toWrite(gattServices)
        }
    }

    /**
     * 接收扫描数据并上传
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(data: DeviceScanData) {
        // Clearing isUpload stops the 2-second timeout from reporting missing data, and closing
        // the gate ignores further service events until the next sync. The BLE name serves as the
        // device number for the id lookup.
        isUpload = false
        val bleName = data.device.bleName
        getDeviceStatus(bleName, data.scanInfo)
        isWrite = false
    }

    fun toUploadDeviceInfo(deviceId: Int?, result: String) {
        //开始上传
        EasyHttp.post(this).api(UploadDeviceTestApi(result, deviceId))
            .request(object : HttpCallback<HttpData<List<UploadDeviceData>>>(this) {
                override fun onSucceed(data: HttpData<List<UploadDeviceData>>) {
                    // The whole list goes to the adapter. The loop overwrites the averages on each
                    // item, so the last item's values remain. If any item has pVal of 75 or more,
                    // one dialog opens after the loop. Example: pVal values 40 and 80 open the
                    // dialog and show the second item's average.
                    var isDanger = false
                    tv_des?.text = "最后一次测量"
                    tv_des?.visibility = View.VISIBLE

                    recordAdapter.setData(data.getData()?.toMutableList())
                    data.getData()?.forEach {
                        mAvgVal = it?.avgVal?.toString() ?: initVal
                        mAvgMoVal = it?.avgMoVal?.toString() ?: initVal
                        if (it?.pVal != null) {
                            if (it.pVal!! >= 75) {
                                isDanger = true
                            }
                        }
                        // The number is always shown in mg/dL form, such as 11.6 shown as "11.6",
                        // or initVal when the item has no average.
                        tv_number?.text = it?.avgVal?.let { avg -> df.format(avg) } ?: initVal
                    }

                    if (isDanger) {
                        toShowDialog()
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Resetting both averages makes a later unit toggle show the placeholder; the
                    // number on screen is not changed here.
                    mAvgVal = initVal
                    mAvgMoVal = initVal
                    toast("数据同步失败")
                }
            })
    }

    /**
     * 展示测量值偏高提示弹出框
     */
    fun toShowDialog() {
        MessageDialog.Builder(this)
            .setMessage("测量值超过75百分位，建议咨询医生")
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // With no assigned doctor the user goes to the doctor list. With one, a
                    // workStatus of 0 only shows a toast; otherwise a consultation starts, and a
                    // null id becomes 0.
                    if (TextUtils.isEmpty(mDeviceBabyData?.doctorId)) {
                        startActivity(AskDoctorActivity::class.java)
                    } else {
                        if (mDeviceBabyData?.workStatus == 0) {
                            toast("医生休息中")
                        } else {
                            startAskDoctor(mDeviceBabyData?.doctorId?.toInt() ?: 0)
                        }
                    }
                }

                override fun onCancel(dialog: BaseDialog) {
                }

            }).show()
    }

    /**
     * 问医生
     */
    private fun startAskDoctor(doctorId: Int) {
        //开始问医生
        EasyHttp.post(this).api(ConsultStartApi(doctorId))
            .request(object : HttpCallback<HttpData<ConsultData>>(this) {
                // The progress dialog spans the request from onStart to onEnd, on success and on
                // failure alike.
                override fun onStart(call: Call) {
                    showDialog("联系医生中..")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<ConsultData>) {
                    // On success the consultation screen opens for the same doctorId that was
                    // sent.
                    ConsultationInformationActivity.start(this@HuangdanMonitorActivity, doctorId)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    fun getDeviceBabyList() {
        EasyHttp.post(this).api(DeviceBabyListApi())
            .request(object : HttpCallback<HttpData<DeviceBabyData>>(this) {
                // A null payload keeps any earlier value; the data feeds the doctor dialog and the
                // record screen.
                override fun onSucceed(data: HttpData<DeviceBabyData>) {
                    data.data?.let {
                        mDeviceBabyData = it
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the EventBus registration in initView and the receiver registration in
        // initData.
        EventBus.getDefault().unregister(this)
        unregisterReceiver()
    }

    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        // These strings are the values of the constants matched in broadcastReceiver.
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED")
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")
        getContext().registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun unregisterReceiver() {
        getContext().unregisterReceiver(broadcastReceiver)
    }

    /**
     * All three connection events re-run the server status check, which through connDevice also
     * refreshes the connected-device list and the button mode.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    Log.i(TAG, "ACTION_ACL_CONNECTED")
                    getUserDeviceStatus()
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                    Log.i(TAG, "ACTION_ACL_DISCONNECTED")
                    getUserDeviceStatus()
                }
                BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                    Log.i(TAG, "ACTION_CONNECTION_STATE_CHANGED")
                    getUserDeviceStatus()
                }
            }
        }
    }

    /**
     * Shows one row per uploaded record, with up to three dated lines for the forehead, cheek and
     * chest readings.
     */
    class RecordAdapter(context: Context) : AppAdapter<UploadDeviceData>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppViewHolder(R.layout.adapter_scan_record) {

            private val tv_head by lazy { findViewById<TextView>(R.id.tv_head) }
            private val tv_face by lazy { findViewById<TextView>(R.id.tv_face) }
            private val tv_breast by lazy { findViewById<TextView>(R.id.tv_breast) }
            /**
             * Each holder reads the status lazily; 0 and any status not listed keep the first
             * colour.
             */
            private val pregnantStatus: Int? by lazy { UserManager.userPregnantStatus }
            /**
             * %s receives the reading unchanged, so 8.2 gives "8.2 mg/dl".
             */
            val amountString = "%s mg/dl"
            override fun onBindView(position: Int) {
                val item = getItem(position)
                var colorCode = "#007FFF"

                when (pregnantStatus) {
                    0 -> {
                        colorCode = "#007FFF"
                    }
                    1 -> {
                        colorCode = "#FF83A8"
                        //粉
                    }
                    2 -> {
                        colorCode = "#00CCA8"
                        //绿
                    }
                }

                // A null reading makes the safe-call toString null, which TextUtils treats as
                // empty, so the line is hidden. Otherwise the coloured label is followed by the
                // date and the amount in grey.
                if (!TextUtils.isEmpty(item?.headVal?.toString())) {
                    tv_head?.visibility = View.VISIBLE
                    tv_head?.text = Html.fromHtml("<font color='${colorCode}'>额头 </font><font color='#828282'>${item?.date}  ${
                        String.format(
                            amountString,
                            item?.headVal
                        )
                    }</font>")
                } else {
                    tv_head?.visibility = View.GONE
                }
                // Same rule as the forehead line, applied to the cheek reading.
                if (!TextUtils.isEmpty(item?.faceVal?.toString())) {
                    tv_face?.visibility = View.VISIBLE
                    tv_face?.text = Html.fromHtml("<font color='${colorCode}'>脸颊 </font><font color='#828282'>${item?.date}  ${
                        String.format(
                            amountString,
                            item?.faceVal
                        )
                    }</font>")
                } else {
                    tv_face?.visibility = View.GONE
                }
                // Same rule again for the chest reading; each line is shown or hidden on its own.
                if (!TextUtils.isEmpty(item?.breastVal?.toString())) {
                    tv_breast?.visibility = View.VISIBLE
                    tv_breast?.text = Html.fromHtml("<font color='${colorCode}'>胸部 </font><font color='#828282'>${item?.date}  ${
                        String.format(
                            amountString,
                            item?.breastVal
                        )
                    }</font>")
                } else {
                    tv_breast?.visibility = View.GONE
                }
            }
        }
    }

}
