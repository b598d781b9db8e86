/*
 * Shows a single add-device button whose background depends on the user's pregnancy status.
 * start() launches this screen with a device number stored as an intent extra under DEVICENO.
 * Tapping the button opens PairingDetailsDeviceActivity, passing getString(DEVICENO) and 0.
 */
package com.pelnonix.yunwei.my.device

import android.content.Intent
import android.view.View
import com.hjq.base.BaseActivity
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.manager.UserManager

class BluetoothDeviceActivity : AppActivity() {
    private val addButton: ShapeTextView? by lazy { findViewById(R.id.tv_add_device) }

    companion object {
        private const val DEVICENO: String = "mDeviceNo"
        fun start(activity: BaseActivity,mDeviceNo:String?) {
            val intent = Intent(activity,BluetoothDeviceActivity::class.java)
            intent.putExtra(DEVICENO,mDeviceNo)
            activity.startActivity(intent)
        }
    }

    /**
     * Read only on first access, so a status change while this screen is open does not recolor the
     * button.
     */
    private val pregnantStatus:Int? by lazy { UserManager.userPregnantStatus}

    override fun getLayoutId(): Int {
        return R.layout.bluetooth_device_activity
    }

    override fun initView() {
        showBtnUi()
        setOnClickListener(addButton)
    }

    override fun initData() {

    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == addButton){
            // getString is called with the same key that start() used when it stored the device
            // number in the intent.
            PairingDetailsDeviceActivity.start(this, this.getString(DEVICENO), 0)
        }
    }


    /**
     * 显示孕产期不通的颜色
     */
    fun showBtnUi(){
        // Statuses 0, 1 and 2 each select their own drawable. Null or any other value leaves the
        // background the layout gave the button.
        when(pregnantStatus){
            0 -> {
                addButton?.background = getDrawable(R.drawable.layout_view_bg_blue)
            }
            1 -> {
                addButton?.background = getDrawable(R.drawable.layout_view_bg_zise)
            }
            2 -> {
                addButton?.background = getDrawable(R.drawable.layout_view_bg_lvse)
            }
            else ->{}
        }
    }


}
