/*
 * Lists nearby Bluetooth devices for jaundice monitoring and moves to the monitor page once one is
 * picked. On start the view model fetches an enabled order. Success runs the permission helper's
 * Bluetooth check, whose callback starts a scan. Failure opens a purchase or complete-info dialog
 * hosted by BuyServiceActivity. Found devices arrive through the mDeviceBean LiveData and are
 * appended to the adapter. A row tap publishes the device app-wide, cancels the scan and, when the
 * order has no equipment number, first looks one up by device name. Every route to the monitor
 * page ends in gotoMonitorPage, which lets the jump happen once.
 */
package com.pelnonix.yunwei.modules.jaundice.ui

import com.pelnonix.yunwei.BuildConfig
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.JaundiceActivityBleListBinding
import com.pelnonix.yunwei.ext.showJaundiceDeviceExplainDialog
import com.pelnonix.yunwei.manager.ble.BlueDevice
import com.pelnonix.yunwei.manager.ble.BluePermission
import com.pelnonix.yunwei.modules.dialog.BuyServiceActivity
import com.pelnonix.yunwei.modules.fetalHeart.adapter.DeviceListAdapter
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceBleDeviceListViewModel
import com.pelnonix.yunwei.modules.my.ui.MyMonitoringRecordActivity

/**
 * 蓝牙设备列表
 */
class JaundiceBleDeviceListActivity : BaseActivity<JaundiceBleDeviceListViewModel, JaundiceActivityBleListBinding>(
    R.layout.jaundice_activity_ble_list) {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, JaundiceBleDeviceListActivity::class.java))
        }

        /**
         * Touching mAdapter here creates the lazy adapter if needed, so rows added this way share
         * the list that the LiveData observer fills.
         */
        @JvmStatic
        fun addDeviceToAdapter(activity: JaundiceBleDeviceListActivity, device: BlueDevice) = activity.mAdapter.addData(device)

        /** Hands a row tap to the item click listener set in initView. */
        fun onDeviceItemClick(activity: JaundiceBleDeviceListActivity, source: DeviceListAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            // The safe call makes this a no-op until initView has installed the listener.
            source.getOnItemClickListener()?.onItemClick(adapter, view, position)
        }

        @JvmStatic
        fun onMonitoringRecordClick(activity: JaundiceBleDeviceListActivity, view: View?) {
            activity.startActivity(Intent(activity, MyMonitoringRecordActivity::class.java))
        }
    }

    /**
     * Set by the first gotoMonitorPage call and never reset here, so later calls from the pairing
     * receiver, findEquipment or cancelScan callbacks do nothing.
     */
    var isGotoNext: Boolean = false

    /**
     * Navigation waits for cancelScan's completion callback, so scanning has stopped before the
     * monitor page opens; the loading view is not dismissed because the activity finishes.
     */
    private fun checkGotoJaundicePage() {
        showLoading("")
        mViewModel.cancelScan {
            gotoMonitorPage()
        }
    }

    /**
     * Locking on the activity makes the check-and-set of isGotoNext atomic when callbacks arrive
     * on different threads, which the thread name in the log helps show.
     */
    @Synchronized
    private fun gotoMonitorPage() {
        val msg = "gotoMonitorPage,isGotoNext=$isGotoNext threadName = ${Thread.currentThread().name}"
        if (BuildConfig.DEBUG) {
            Log.d("Log", msg)
        }
        if (!isGotoNext) {
            isGotoNext = true
            // Passes mEnableOrder, whose equipmentNo may just have been filled by findEquipment in
            // the row click handler.
            JaundiceMonitorActivity.launch(this@JaundiceBleDeviceListActivity, mViewModel.mEnableOrder)
            this@JaundiceBleDeviceListActivity.mViewModel.viewDataInit()
            finish()
        }
    }

    /**
     * Built at field initialisation with this activity; its callback is attached in initView,
     * before any checkIsOpenBle call.
     */
    var mPermissionHelper = BluePermission(this)
    private val mAdapter by lazy { DeviceListAdapter() }

    /**
     * Every refusal or failure only shows a long toast; onEnableScan is the one path that starts
     * work.
     */
    var mScanStateCallback: BluePermission.ScanStateCallback = object : BluePermission.ScanStateCallback {
        override fun onNotSupportBle() =
            Toast.makeText(applicationContext, "设备不支持低功耗蓝牙", Toast.LENGTH_LONG).show()

        override fun onRejectLocationPermission() =
            Toast.makeText(applicationContext, "你拒绝了权限无法蓝牙扫描", Toast.LENGTH_LONG).show()

        override fun onRejectScanPermission() =
            Toast.makeText(applicationContext, "你拒绝了权限无法蓝牙扫描", Toast.LENGTH_LONG).show()

        override fun onRejectConnectPermission() =
            Toast.makeText(applicationContext, "你拒绝了权限无法打开蓝牙", Toast.LENGTH_LONG).show()

        override fun onOpenBleFailed() =
            Toast.makeText(applicationContext, "蓝牙打开失败", Toast.LENGTH_LONG).show()

        override fun onOpenGpsFailed() =
            Toast.makeText(applicationContext, "定位打开失败", Toast.LENGTH_LONG).show()

        override fun onEnableScan() {
            // scanStarted empties the list so rows from an earlier scan don't remain, then spins
            // the icon; scanFinished stops it; noEnableOrder opens the purchase dialog.
            mViewModel.scanBleDevice(
                noEnableOrder = { showNoServiceDialog() },
                scanStarted = {
                    mAdapter.setList(null)
                    playAnim()
                },
                scanFinished = { stopAnim() }
            )
        }
    }

    /**
     * Uses request code 10 and active position 2, while the purchase dialog uses position 1;
     * onActivityResult finishes this screen when the dialog returns result code 10.
     */
    private fun showCompleteFileDialog() {
        Intent(this, BuyServiceActivity::class.java).apply {
            putExtra("dialog_title", "您尚未完善用户信息，是否完善用户信息")
            putExtra("dialog_cancel", "暂不完善")
            putExtra("dialog_sure", "去完善")
            putExtra("dialog_position_active", 2)
            startActivityForResult(this, 10)
        }
    }

    /**
     * 展示无服务弹窗
     */
    private fun showNoServiceDialog() {
        Intent(this, BuyServiceActivity::class.java).run {
            putExtra("dialog_title", "您尚未购买黄疸监测服务，请先购买服务")
            putExtra("dialog_cancel", "不用了")
            putExtra("dialog_sure", "去购买")
            putExtra("dialog_position_active", 1)
            putExtra("service_type", 13)
            startActivityForResult(this, 10)
        }
    }

    override fun createObserve() {
        super.createObserve()

        // Each emission appends one row; nothing here filters out a device reported twice.
        mViewModel.mDeviceBean.observe(this) {
            mAdapter.addData(it)
        }
    }

    /**
     * Dark status-bar icons keep them readable on the white bars.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must come before getEnabledOrder, whose success lambda calls checkIsOpenBle and relies
        // on this callback.
        mPermissionHelper.setCallback(this@JaundiceBleDeviceListActivity.mScanStateCallback)

        showLoading("")
        // Every outcome dismisses the loading view first; only success goes on to the Bluetooth
        // check.
        mViewModel.getEnabledOrder(
            success = {
                dismissLoading()
                //检查或开启权限
                mPermissionHelper.checkIsOpenBle()
            },
            failed = {
                dismissLoading()
                showNoServiceDialog()
            },
            completeInfo = {
                dismissLoading()
                showCompleteFileDialog()
            }
        )

        mBinding.apply {
            titleLayout.setOnRightClickListener {
                startActivity(Intent(this@JaundiceBleDeviceListActivity, MyMonitoringRecordActivity::class.java))
            }
            // One handler serves all four views and dispatches on which view was tapped; the
            // helper drops repeated taps.
            setNoRepeatClick(ivScan, tvExplain, tvScanTip, tvRescan) {
                when (it) {
                    ivScan, tvRescan -> {
                        //检查或开启权限
                        mPermissionHelper.checkIsOpenBle()
                    }
                    tvScanTip -> {
                        // A tap on the tip is ignored while the scan state is 1 or 2.
                        if (mViewModel.mScanState != 1 &&
                            mViewModel.mScanState != 2
                        ) {
                            //检查或开启权限
                            mPermissionHelper.checkIsOpenBle()
                        }
                    }
                    tvExplain -> {
                        showJaundiceDeviceExplainDialog()
                    }
                }
            }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@JaundiceBleDeviceListActivity)
                mAdapter.apply {
                    showCheck = false
                    // The branch depends on whether the order already carries an equipment number.
                    setOnItemClickListener { _, _, position ->
                        if (mViewModel.mEnableOrder?.equipmentNo.isNullOrEmpty()) {
                            // The row is read before cancelScan, since the lookup runs later in
                            // its callback.
                            val item = mAdapter.getItem(position)
                            showLoading("")
                            mViewModel.cancelScan {
                                // On failure the activity closes without reaching the monitor
                                // page.
                                mViewModel.findEquipment(belName = item.name, success = {
                                    dismissLoading()
                                    mViewModel.mEnableOrder?.equipmentNo = it
                                    //设置蓝牙连接设备
                                    App.appViewModel.bleDeviceEvent.value =
                                        mAdapter.data[position]
                                    gotoMonitorPage()
                                }, failed = {
                                    dismissLoading()
                                    finish()
                                })
                            }
                        } else {
                            //设置蓝牙连接设备
                            App.appViewModel.bleDeviceEvent.value =
                                mAdapter.data[position]
                            // With a number already present, only the scan is cancelled before
                            // navigating.
                            checkGotoJaundicePage()
                        }
                    }
                }
                adapter = mAdapter
            }
        }
    }

    /**
     * Every result reaches the permission helper first, so requests it started are handled; result
     * code 10 from either dialog closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mPermissionHelper.handleResult(requestCode, resultCode, data)
        if (resultCode == 10) {
            finish()
        }
    }

    /**
     * Stops any running scan and the icon animation before the activity is torn down.
     */
    override fun onDestroy() {
        mViewModel.cancelScan()
        mBinding.ivScan.clearAnimation()
        super.onDestroy()
    }

    /**
     * 增加蓝牙扫描广播，用于监听扫描结果
     */
    fun regesiterBroadcastReceiver() {
        // Filters four Bluetooth actions, but onReceive acts only on bond-state changes.
        val filter = IntentFilter()
        //发现设备
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        //绑定状态改变
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED)
        //bluetooth开关状态改变
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(receiver, filter)
    }

    fun playAnim() {
        // Rotates about the icon centre, one turn per 1000 ms, repeating until stopAnim or
        // onDestroy clears it.
        mBinding.ivScan.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 1000; repeatCount = Animation.INFINITE })
    }

    fun stopAnim() {
        mBinding.ivScan.clearAnimation()
    }

    private val receiver = object : BroadcastReceiver() {
        @SuppressLint("NewApi")
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED == action) {
                // The default 0 matches none of the three bond states, so a missing extra is
                // ignored.
                val state = intent.getIntExtra(
                    BluetoothDevice.EXTRA_BOND_STATE,
                    0)
                when (state) {
                    BluetoothDevice.BOND_NONE -> {
                        if (BuildConfig.DEBUG) {
                            Log.d("Log", "配对失败")
                        }
                        Toast.makeText(
                            this@JaundiceBleDeviceListActivity.applicationContext,
                            "配对失败",
                            Toast.LENGTH_SHORT
                        ).show()
                        // A pairing that ends in BOND_NONE closes the list.
                        finish()
                    }
                    BluetoothDevice.BOND_BONDING -> if (BuildConfig.DEBUG) {
                        Log.d("Log", "正在配对")
                    }
                    BluetoothDevice.BOND_BONDED -> {
                        if (BuildConfig.DEBUG) {
                            Log.d("Log", "配对成功")
                        }
                        // A successful bond goes through the same once-only navigation as a row
                        // tap.
                        gotoMonitorPage()
                    }
                }
            }
        }
    }
}
