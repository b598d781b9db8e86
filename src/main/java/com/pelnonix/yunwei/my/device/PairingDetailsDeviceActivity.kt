/*
 * Shows the pairing progress for a Bluetooth device and lets the user finish or retry. start
 * passes a device number and an entry flag; initData uses the flag either to fetch the device list
 * over HTTP (flag 1), whose callback starts a Bluetooth status check for each listed device, or to
 * check the passed device number directly. Both paths end by setting linkStatus and calling
 * changeStatus, which redraws the text, colour, image and button for failure, searching or
 * success. The button then leaves the page or retries along the same path the flag chose.
 */
package com.pelnonix.yunwei.my.device

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.com.heaton.blelibrary.ble.BleRequestImpl
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.helper.BleUtils
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.DeviceData
import com.pelnonix.yunwei.my.model.GetDeviceListApi

class PairingDetailsDeviceActivity : AppActivity() {

    private val linkNoteView by lazy { findViewById<TextView>(R.id.tv_link_note) }

    private val linkImageIcon by lazy { findViewById<ImageView>(R.id.img_link_status) }

    private val linkStatusView by lazy { findViewById<TextView>(R.id.tv_link_status) }

    private val completeButton by lazy { findViewById<ShapeTextView>(R.id.btn_link) }

    /**
     * Read once, lazily; showBtnUi changes the button background only for the values 0, 1 and 2
     * and keeps the layout default otherwise.
     */
    private val pregnantStatus by lazy { UserManager.userPregnantStatus }

    companion object {

        private const val DEVICENO = "mDeviceNo"

        private const val COMEFROM = "comefrom"

        /**
         * comeFrom 1 fetches the device list first and closes the page on success. 0 checks
         * mDeviceNo directly and opens MyDeviceActivity on success. Any other value also checks
         * directly, but the success button then does nothing.
         */
        fun start(activity: BaseActivity, mDeviceNo: String?, comeFrom: Int) {
            val intent = Intent(activity, PairingDetailsDeviceActivity::class.java)
            intent.putExtra(DEVICENO, mDeviceNo)
            intent.putExtra(COMEFROM, comeFrom)
            activity.startActivity(intent)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.pairing_details_device_activity
    }

    override fun initView() {
        showBtnUi()
        setOnClickListener(completeButton)
    }

    override fun initData() {
        //如果从选择设备入口过来的 直接调用获取接口
        if (getInt(COMEFROM) == 1) {
            toGetDevices()
        } else {
            connectBle()
        }
    }

    /**
     * changeStatus draws only -1, 0 and 1, and onClick acts only on -1 and 1; any other value from
     * a Bluetooth callback leaves the screen unchanged.
     */
    var linkStatus = 0 //-1失败 0配对中 1成功

    fun connectBle() {
        val utils = BleUtils(this)
        /*判断当前是否连接蓝牙设备 不需要等待配对随机广播*/
        val devices: List<android.bluetooth.BluetoothDevice> =
            BleRequestImpl.getBleRequest<BleDevice>().getConnectedDevices()
        // If any BLE device is already connected, success is shown at once instead of waiting; a
        // later initBleStatus result still overwrites it.
        if (devices.isNotEmpty()) {
            linkStatus = 1
            changeStatus()
        }
        utils.initBleStatus(getString(DEVICENO), object : BleUtils.OnBleLister {
            override fun onResult(isSuccess: Int) {
                // This matches PairingDetailsDeviceBleListener, which the HTTP path uses for the
                // same update.
                if (!isDestroyed) {  //如果页面在连接蓝牙后回退 就不去修改页面信息了
                    linkStatus = isSuccess
                    changeStatus()
                }
            }

            override fun onResultName(s: String?) {}
        })
    }


    fun changeStatus() {
        // Posted to the UI thread so the Bluetooth callbacks can call this whatever thread they
        // run on.
        runOnUiThread {
            when (linkStatus) {
                -1 -> {
                    linkStatusView?.text = "设备配对失败"
                    linkStatusView?.setTextColor(ContextCompat.getColor(this@PairingDetailsDeviceActivity, R.color.orange))
                    linkNoteView?.text = "请确保设备已经开启"
                    completeButton?.visibility = View.VISIBLE
                    completeButton?.text = "重新配对"
                    linkImageIcon?.let { GlideApp.with(getContext()).load(R.mipmap.link_device_fail).into(it) }
                }
                1 -> {
                    linkStatusView?.text = "设备配对成功"
                    linkStatusView?.setTextColor(ContextCompat.getColor(this@PairingDetailsDeviceActivity, R.color.ylzhuse))
                    linkNoteView?.text = "请确保绑定设备在手机旁边并已开机"
                    completeButton?.visibility = View.VISIBLE
                    completeButton?.text = "完成"
                    linkImageIcon?.let { GlideApp.with(getContext()).load(R.mipmap.link_device_success).into(it) }
                }
                0 -> {
                    linkStatusView?.text = "正在寻找设备，请耐心等待"
                    linkStatusView?.setTextColor(ContextCompat.getColor(this@PairingDetailsDeviceActivity, R.color.red))
                    linkNoteView?.text = "请确保绑定设备在手机旁边并已开机"
                    // Hiding the button while searching means onClick cannot trigger a retry
                    // during a pending check.
                    completeButton?.visibility = View.GONE
                    linkImageIcon?.let { GlideApp.with(getContext()).load(R.mipmap.link_device_loading).into(it) }
                }
            }
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v == completeButton) {
            // Success finishes the flow according to the entry flag; retry on -1 repeats whichever
            // path initData took.
            if (this@PairingDetailsDeviceActivity.linkStatus == 1) {
                if (getInt(COMEFROM) == 0) {
                    startActivity(MyDeviceActivity::class.java)
                } else if (getInt(COMEFROM) == 1) {
                    finish()
                }

            } else if (this@PairingDetailsDeviceActivity.linkStatus == -1) {  //重新配对
                //如果从选择设备入口过来的 直接调用获取接口
                if (getInt(COMEFROM) == 1) {
                    toGetDevices()
                } else {
                    connectBle()  //重新配对
                }
            }
        }
    }

    /**
     * Requests only page 1 with 10 items; PairingDetailsDeviceHttpCallback then starts a check for
     * each returned device.
     */
    private fun toGetDevices() {
        EasyHttp.post(this)
            .api(GetDeviceListApi(1, 10))
            .request(PairingDetailsDeviceHttpCallback(this))

    }

    /**
     * Single built-in entry that the HTTP callback uses when the server returns an empty or
     * missing list.
     */
    fun initDeviceData():List<DeviceData>{
        val list: MutableList<DeviceData> = mutableListOf()
        list.add(DeviceData(1, "Danwa", "R.mipmap.device_icon", "连接方式：蓝牙", "黄疸监测仪"))
        return list
    }

    fun showBtnUi(){
        when (pregnantStatus) {
            0-> completeButton?.setBackground(getDrawable(R.drawable.layout_view_bg_blue))
            1-> completeButton?.setBackground(getDrawable(R.drawable.layout_view_bg_zise))
            2-> completeButton?.setBackground(getDrawable(R.drawable.layout_view_bg_lvse))
        }
    }
}
