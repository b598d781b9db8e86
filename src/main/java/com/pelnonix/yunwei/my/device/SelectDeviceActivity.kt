/*
 * Lists devices fetched from the server in pages and opens BluetoothDeviceActivity with the tapped
 * item's device number. getEasyHttp, overridden from BaseLoadActivity, forwards the refresh status
 * to the request. SelectDeviceHttpCallback then fills or extends deviceAdapter, falling back to
 * initDeviceData's single built-in entry when a first or refreshed page is empty.
 */
package com.pelnonix.yunwei.my.device

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadActivity
import com.pelnonix.yunwei.my.adapter.DeviceAdapter
import com.pelnonix.yunwei.my.model.DeviceData
import com.pelnonix.yunwei.my.model.GetDeviceListApi

class SelectDeviceActivity : BaseLoadActivity() {

    val deviceAdapter: DeviceAdapter by lazy { DeviceAdapter(this, true) }

    override fun getLayoutId(): Int {
        return R.layout.select_device_activity
    }

    override fun initView() {
        deviceAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(
                recyclerView: RecyclerView,
                itemView: View,
                position: Int
            ) {
                // The nullable cast lets a missing item pass a null device number instead of
                // throwing.
                val item = deviceAdapter.getItem(position) as DeviceData?
                BluetoothDeviceActivity.start(this@SelectDeviceActivity, item?.deviceNo)
            }
        })
        recyclerView?.setAdapter(deviceAdapter)
        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    override fun initData() {

    }

    override fun getEasyHttp(refreshStatus: Int) {
        toGetDevices(refreshStatus)
    }

    /**
     * pageNo and pageSize come from BaseLoadActivity, so the page requested follows its paging
     * state.
     */
    private fun toGetDevices(refreshStatus: Int) {
        EasyHttp.post(this)
            .api(
                GetDeviceListApi(pageNo, pageSize)
            )
            .request(SelectDeviceHttpCallback(this, refreshStatus))
    }

    /**
     * Replaces the adapter contents rather than appending, so the built-in entry stands alone.
     */
    fun initDeviceData() {
        val dataSet: MutableList<DeviceData> = mutableListOf()
        dataSet.add(DeviceData(1, "Danwa", "R.mipmap.device_icon", "连接方式：蓝牙", "黄疸监测仪"))
        deviceAdapter.setData(dataSet)
    }
}
