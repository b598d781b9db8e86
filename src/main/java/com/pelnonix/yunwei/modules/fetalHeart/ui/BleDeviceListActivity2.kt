/*
 * Lists nearby Bluetooth LE devices for fetal heart monitoring and hands the chosen one to
 * FetalMonitorActivity2. On start it shows a loading overlay and asks the view model for an
 * enabled service order. Success runs the Bluetooth checks, and their scan callback drives the
 * view model scan and the spinning scan icon; failure or missing user info opens
 * BuyServiceActivity for a result. Picking a device cancels the scan, connects, sometimes waits
 * five seconds for isFetalDevice to be set, then navigates and finishes. The hasNavigated flag
 * decides whether navigation or onDestroy tears down mDataAnalysis.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FetalActivityBleListBinding
import com.pelnonix.yunwei.ext.showFetalDeviceExplainDialog
import com.pelnonix.yunwei.manager.ble.BluePermission
import com.pelnonix.yunwei.modules.dialog.BuyServiceActivity
import com.pelnonix.yunwei.modules.fetalHeart.adapter.DeviceListAdapter
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.BleDeviceListViewModel2
import com.pelnonix.yunwei.modules.mall.ui.GoodsListActivity
import app.fetal.callbacks.BleDeviceListCallback
import logging.LogSwitch
import json.JsonUtils

/**
 * 描述：使用lottie动画
 *
 * 蓝牙配置
 */
class BleDeviceListActivity2 :
    BaseActivity<BleDeviceListViewModel2, FetalActivityBleListBinding>(R.layout.fetal_activity_ble_list) {

    /**
     * Helpers take the activity explicitly so they can read its private state and view model from
     * a static context.
     */
    companion object {

        /**
         * 从医院启动进来，传入是否是从医院启动的
         */
        fun startFromHospital(context: Context) {
            // This is the only shown path that sets is_hospital_in to true; initView reads it with
            // a default of false.
            val intent = Intent(context, BleDeviceListActivity2::class.java)
            intent.putExtra("is_hospital_in", true)
            context.startActivity(intent)
        }

        /**
         * 跳转到胎心监测界面
         */
        fun gotoFetalPage(activity: BleDeviceListActivity2) {
            // The guard makes navigation run at most once per activity instance, even if several
            // connect or delay callbacks reach it.
            if (!activity.hasNavigated) {
                activity.hasNavigated = true
                // 这里先矫正下蓝牙名字
                if (activity.mViewModel.mEnableOrder != null && activity.mViewModel.mEnableOrder!!.equipmentNo.isNullOrEmpty()) {
                    // The name comes from the shared bleDeviceEvent, which the device-name tap
                    // fills before connecting; if that value is null, equipmentNo becomes null
                    // too.
                    val bean = App.appViewModel.bleDeviceEvent.value
                    activity.mViewModel.mEnableOrder?.equipmentNo = bean?.name
                    val setNameMsg = "enableOrder set name = ${bean?.name} ${JsonUtils.toJson(activity.mViewModel.mEnableOrder)}"
                    if (LogSwitch.isEnabled) {
                        Log.d("Log", setNameMsg)
                    }
                }
                val beforeMsg = "enableOrder before ${JsonUtils.toJson(activity.mViewModel.mEnableOrder)}"
                if (LogSwitch.isEnabled) {
                    Log.d("Log", beforeMsg)
                }
                // 跳转
                val enableOrder = activity.mViewModel.mEnableOrder
                val intent = Intent(activity, FetalMonitorActivity2::class.java)
                // The order may be null here when none was loaded; it is passed as is.
                intent.putExtra("enable_order", enableOrder)
                activity.startActivity(intent)

                // Teardown happens here, after the monitor screen is started; because hasNavigated
                // is now true, onDestroy skips the same mDataAnalysis teardown.
                activity.mViewModel.mDataAnalysis?.onDestroy()
                activity.mViewModel.viewDataInit()
                activity.finish()
            }
        }

        /**
         * Both branches send the same extras except dialog_sure, which is empty in hospital mode
         * so no buy button shows. Request code 10 is used, and onActivityResult finishes this
         * screen when the result code is 10.
         */
        private fun showBuyServiceDialog(activity: BleDeviceListActivity2) {
            if (activity.isHospitalIn) {
                // 在医院内不显示购买按钮
                val intent2 = Intent(activity, BuyServiceActivity::class.java)
                intent2.putExtra("dialog_title", "您尚未购买胎心监测服务，请先购买服务")
                intent2.putExtra("dialog_cancel", "不用了")
                intent2.putExtra("dialog_sure", "")
                intent2.putExtra("dialog_position_active", 1)
                intent2.putExtra("service_type", 11)
                activity.startActivityForResult(intent2, 10)
            } else {
                val intent2 = Intent(activity, BuyServiceActivity::class.java)
                intent2.putExtra("dialog_title", "您尚未购买胎心监测服务，请先购买服务")
                intent2.putExtra("dialog_cancel", "不用了")
                intent2.putExtra("dialog_sure", "去购买")
                intent2.putExtra("dialog_position_active", 1)
                intent2.putExtra("service_type", 11)
                activity.startActivityForResult(intent2, 10)
            }
        }
    }

    /**
     * Read after the five-second wait in checkGotoFetalPage; nothing in this class sets it, so it
     * stays false unless code given this activity changes it.
     */
    var isFetalDevice = false
    var hasNavigated = false // 是否已经跳转到监测页

    private var isHospitalIn = false

    /**
     * Built at field initialisation with this activity, so it exists before initView registers the
     * callback.
     */
    private var bluePermission = BluePermission(this)

    val mAdapter by lazy { DeviceListAdapter() }

    /**
     * Only onEnableScan starts work; every rejection or failure callback just shows a toast,
     * leaves the list as it is and offers no retry.
     */
    private var mScanStateCallback = object : BluePermission.ScanStateCallback {
        override fun onEnableScan() {
            // The first lambda falls back to the buy-service dialog. The second clears the list
            // and spins ivScan forever about its centre, one turn per 1000 ms. The third stops the
            // spin.
            mViewModel.scanBleDevice({
                showBuyServiceDialog(this@BleDeviceListActivity2)
            }, {
                mAdapter.setList(null)
                mBinding.ivScan.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 1000; repeatCount = Animation.INFINITE })
            }, {
                mBinding.ivScan.clearAnimation()
            })
        }

        override fun onRejectConnectPermission() {
            Toast.makeText(applicationContext, "你拒绝了权限无法打开蓝牙", Toast.LENGTH_LONG).show()
        }

        override fun onRejectScanPermission() {
            Toast.makeText(applicationContext, "你拒绝了权限无法蓝牙扫描", Toast.LENGTH_LONG).show()
        }

        override fun onRejectLocationPermission() {
            Toast.makeText(applicationContext, "你拒绝了权限无法蓝牙扫描", Toast.LENGTH_LONG).show()
        }

        override fun onOpenGpsFailed() {
            Toast.makeText(applicationContext, "定位打开失败", Toast.LENGTH_LONG).show()
        }

        override fun onNotSupportBle() {
            Toast.makeText(applicationContext, "设备不支持低功耗蓝牙", Toast.LENGTH_LONG).show()
        }

        override fun onOpenBleFailed() {
            Toast.makeText(applicationContext, "蓝牙打开失败", Toast.LENGTH_LONG).show()
        }
    }

    override fun createObserve() {
        super.createObserve()
        // Each named device the scan reports is listed; tapping one connects and checks it.
        mViewModel.mDeviceBean.observe(this) { device ->
            mAdapter.addData(device)
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.color_FFF8F8F8)
            navigationBarColor(R.color.color_FFF8F8F8)
        }.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Read before getEnabledOrder, because the hospital flag is passed into that call.
        isHospitalIn = intent.getBooleanExtra("is_hospital_in", false)

        // 初始化蓝牙
        bluePermission.setCallback(mScanStateCallback)

        // Each of the three outcome callbacks below dismisses this overlay, whichever one fires.
        showLoading("")
        mViewModel.getEnabledOrder(isHospitalIn, success = {
            dismissLoading()
            bluePermission.checkIsOpenBle()
        }, failed = {
            dismissLoading()
            showBuyServiceDialog(this)
        }, completeInfo = {
            dismissLoading()
            val intent2 = Intent(this, BuyServiceActivity::class.java)
            intent2.putExtra("dialog_title", "您尚未完善用户信息，是否完善用户信息")
            intent2.putExtra("dialog_cancel", "暂不完善")
            intent2.putExtra("dialog_sure", "去完善")
            intent2.putExtra("dialog_position_active", 2)
            startActivityForResult(intent2, 10)
        })

        mBinding.run {
            titleLayout.setOnRightClickListener {
                // The title's right button re-checks the order. On success it shows loading,
                // cancels the scan, clears the shared device and opens the detail page; the !!
                // assumes a successful check left mEnableOrder non-null. On failure it opens the
                // goods list and closes this screen.
                mViewModel.getEnabledOrder(isHospitalIn, success = {
                    showLoading("")
                    mViewModel.cancelScan(success = {
                        dismissLoading()
                        App.appViewModel.bleDeviceEvent.value = null
                        BleDeviceDetailActivity.start(
                            this@BleDeviceListActivity2,
                            mViewModel.mEnableOrder!!
                        )
                    })
                }, failed = {
                    dismissLoading()
                    GoodsListActivity.start(this@BleDeviceListActivity2)
                    finish()
                })
            }

            val views = arrayOf(
                ivScan,
                tvDeviceName,
                tvExplain,
                tvScanTip,
                tvRescan,
            )
            // One debounced handler serves all five views and dispatches on which view was
            // clicked.
            setNoRepeatClick(*views) {
                when (it) {
                    ivScan, tvRescan -> {
                        bluePermission.checkIsOpenBle()
                    }

                    tvScanTip -> {
                        // Scan states 1 and 2 leave the current scan running; any other value goes
                        // back through the Bluetooth checks.
                        if (mViewModel.mScanState == 1 || mViewModel.mScanState == 2) {
                            // 扫描状态为 1 或 2 时不重新扫描
                        } else {
                            bluePermission.checkIsOpenBle()
                        }
                    }

                    tvDeviceName -> {
                        // The device is stored before connecting because gotoFetalPage reads it
                        // back to fill a missing equipmentNo.
                        App.appViewModel.bleDeviceEvent.value = mViewModel.mDevice
                        checkGotoFetalPage()
                    }

                    tvExplain -> {
                        showFetalDeviceExplainDialog()
                    }
                }
            }

            recyclerView.layoutManager = LinearLayoutManager(this@BleDeviceListActivity2)
            mAdapter.isClickEnable = false
            // Item taps go to DeviceListItemClickListener, which gets both the adapter and this
            // activity.
            mAdapter.setOnItemClickListener(DeviceListItemClickListener(mAdapter, this@BleDeviceListActivity2))
            recyclerView.adapter = mAdapter
        }
    }


    /**
     * 连接设备并判断设备是不是胎心仪
     */
    fun checkGotoFetalPage() {
        // The loading overlay stays up until a connect outcome or the five-second delay dismisses
        // it.
        showLoading("")
        mViewModel.cancelScan {
            mViewModel.connect({
                // Hospital mode, and an order without an equipment number, both verify the device
                // first: the data callback is registered, then after 5000 ms isFetalDevice decides
                // between the monitor and a disconnect with finish. An order that already has an
                // equipment number navigates at once.
                if (mViewModel.mIsHospital.get() == true) {
                    mViewModel.setDataCallback(BleDeviceListCallback(this))
                    mViewModel.delayTime(5000) {
                        dismissLoading()
                        if (isFetalDevice) {
                            gotoFetalPage(this)
                        } else {
                            mViewModel.disConnect()
                            Toast.makeText(applicationContext, "该设备不是胎心仪", Toast.LENGTH_SHORT).show()
                            finish()
                        }
                    }
                } else {
                    if (mViewModel.mEnableOrder != null && mViewModel.mEnableOrder!!.equipmentNo.isNullOrEmpty()) {//有订单记录无设备号
                        mViewModel.setDataCallback(BleDeviceListCallback(this))
                        mViewModel.delayTime(5000) {
                            dismissLoading()
                            if (isFetalDevice) {
                                gotoFetalPage(this)
                            } else {
                                mViewModel.disConnect()
                                Toast.makeText(applicationContext, "该设备不是胎心仪", Toast.LENGTH_SHORT).show()
                                finish()
                            }
                        }
                    } else {
                        gotoFetalPage(this)
                    }
                }
            }, {
                // On connection failure the screen stays open, so the user can pick another device
                // or rescan.
                dismissLoading()
                Toast.makeText(applicationContext, "连接失败", Toast.LENGTH_SHORT).show()
            }, { }, {
                // This outcome is handled like a failed device check: disconnect, toast and close.
                dismissLoading()
                mViewModel.disConnect()
                Toast.makeText(applicationContext, "该设备不是胎心仪", Toast.LENGTH_SHORT).show()
                finish()
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded first so BluePermission can handle its own requests, whatever the
        // request code.
        bluePermission.handleResult(requestCode, resultCode, data)

        // The screen closes on result code 10, not request code 10, so any returning activity that
        // sets that code closes it.
        if (resultCode == 10) {
            finish()
        }
    }

    override fun onDestroy() {
        // Scan cancel and stopping the animation run every time, whether or not navigation
        // happened.
        mViewModel.cancelScan()
        mBinding.ivScan.clearAnimation()

        // hasNavigated 跳转的地方销毁蓝牙监听
        if (!hasNavigated) {
            mViewModel.mDataAnalysis?.onDestroy()
        }

        super.onDestroy()
    }
}
