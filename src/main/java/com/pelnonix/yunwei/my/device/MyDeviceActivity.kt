/*
 * Lists the Bluetooth devices that the BLE library reports as connected. On resume, while isLoad
 * is set, it requests the Bluetooth permissions (Android 12 and later) and both location
 * permissions. Once every location permission is granted, it checks GPS, turns each connected
 * device into a DeviceData row and hands the list to DeviceAdapter. isLoad is cleared before the
 * requests and set again by onStop and by the add button. As a result, the list is rebuilt only on
 * the first resume, after the screen was stopped, or after the add button was tapped.
 */
package com.pelnonix.yunwei.my.device

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.com.heaton.blelibrary.ble.BleRequestImpl
import cn.com.heaton.blelibrary.ble.model.BleDevice
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.model.LocationUtils
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.adapter.DeviceAdapter
import com.pelnonix.yunwei.my.model.DeviceData
import com.pelnonix.yunwei.other.PermissionCallback

/**
 * 设备列表
 */
class MyDeviceActivity : AppActivity() {

    private val deviceRecyclerView: RecyclerView? by lazy { findViewById(R.id.recycle_device) }
    private val addButton: ShapeTextView? by lazy { findViewById(R.id.tv_add_device) }
    private val deviceAdapter: DeviceAdapter by lazy { DeviceAdapter(this,false) }
    private val pregnantStatus: Int? by lazy {
        UserManager.userPregnantStatus
    }
    /**
     * Gate for onResume: true means the list must be loaded again. It starts true, so the first
     * resume loads the list.
     */
    private var isLoad: Boolean = true

    override fun getLayoutId(): Int {
            return R.layout.my_device_activity
        }

    override fun initView() {
        showBtnUi()
        setOnClickListener(addButton)//设置监听
        //设置RecycleView的适配器
        deviceRecyclerView?.adapter = deviceAdapter
        // locationUtils is lateinit, so the permission callback in onResume depends on this
        // assignment having already run.
        locationUtils = LocationUtils()
    }

    override fun initData() {

    }



    override fun onResume() {
        super.onResume()
        if (isLoad==true){
            try {
                // Cleared before any work, so later resumes skip this block until onStop or the
                // add button sets it again.
                isLoad = false
                val permissions: MutableList<String?> = ArrayList()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
                    permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
                    permissions.add(Manifest.permission.BLUETOOTH_SCAN);}
                // Below Android 12 (S) the list stays empty, so the Bluetooth permissions are only
                // requested on S and later.
                if (permissions.size != 0) {
                    XXPermissions.getInterceptor().requestPermissions(this@MyDeviceActivity, null, permissions)
                }
                XXPermissions.with(this@MyDeviceActivity)
                    // 申请定位权限（单次请求）
                    .permission( Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
                    .request(object : PermissionCallback() {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            // all is true only when every requested location permission was
                            // granted. Otherwise nothing is loaded and the adapter is left as it
                            // was.
                            if (all) {
                                locationUtils.isGpsEnabled(this@MyDeviceActivity)
                                //获取设备列表
                                val connectedDevices: List<BluetoothDevice> = BleRequestImpl.getBleRequest<BleDevice>().connectedDevices
                                var device: BluetoothDevice
                                val datas: MutableList<DeviceData> = ArrayList<DeviceData>() //设备列表
                                // With no connected devices, an empty datas list is still passed
                                // to setData.
                                if (connectedDevices.size != 0) {
                                    for (item in connectedDevices) { //如:h9_27896,h5_27932,d1_23067
                                        device = item
                                        val  name =device.name
                                        // Every row uses type 1, the device's name and the same
                                        // fixed texts. BluetoothDevice.getName can return null,
                                        // and that null is passed into the row as it is.
                                        datas.add(DeviceData(1,name,"R.mipmap.device_icon","连接方式：蓝牙","黄疸监测仪"))
                                    }
                                }
                                //将数据填入list的适配器中
                                deviceAdapter.setData(datas)
                            }
                        }
                    })
            }
            catch (e : Exception){}
        }
    }

    private val TAG: String = "MyDeviceActivity"

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == addButton){
            // Re-arms the load so that the next onResume, for example when returning from
            // SelectDeviceActivity, rebuilds the list.
            isLoad=true
            startActivity(SelectDeviceActivity::class.java)
        }

    }

    private lateinit var locationUtils :LocationUtils

    /**
     * 显示孕产期不通的颜色
     */
    fun showBtnUi(){
        // Same mapping as the add screen: statuses 0, 1 and 2 pick their own drawable, and null or
        // other values keep the layout's background.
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
            else -> {}
        }
    }

    override fun onStop() {
        super.onStop()
        // Once the screen is hidden, the next onResume requests the permissions and reloads the
        // list again.
        isLoad=true
    }
}
