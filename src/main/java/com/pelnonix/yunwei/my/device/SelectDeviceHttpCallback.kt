/*
 * Links a device-list request to SelectDeviceActivity's loading state and adapter. onStart and
 * onEnd report the refresh status to the activity, and a failure passes the exception text to
 * onHttpFail. A success records whether this is the last page before filling the list.
 */
package com.pelnonix.yunwei.my.device

import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.model.DeviceData
import okhttp3.Call

class SelectDeviceHttpCallback(private val activity: SelectDeviceActivity, private val refreshStatus: Int) : HttpCallback<HttpData<List<DeviceData>>>(activity) {
    override fun onStart(call: Call) {
        activity.onHttpStart(refreshStatus)
    }

    override fun onEnd(call: Call) {
        activity.onHttpEnd(refreshStatus)
    }

    override fun onSucceed(result: HttpData<List<DeviceData>>) {
        activity.isLastPage = result.isLastPage
        // Statuses 0 and 1 are handled the same way: an empty page shows the built-in entry, and
        // any other page replaces the adapter data. Every other status appends the page.
        when (refreshStatus) {
            0 -> {
                // A null data list is not treated as empty here; it takes the else branch and
                // reaches setData as null.
                if (result.data?.isEmpty() == true) {
                    activity.initDeviceData()
                    activity.showComplete()
                } else {
                    activity.showComplete()
                    activity.deviceAdapter?.setData(result.data?.toMutableList())
                }
            }
            1 -> {
                if (result.data?.isEmpty() == true) {
                    activity.initDeviceData()
                    activity.showComplete()
                } else {
                    activity.showComplete()
                    activity.deviceAdapter?.setData(result.data?.toMutableList())
                }
            }
            else -> activity.deviceAdapter?.addData(result.data?.toMutableList())
        }
    }

    override fun onFail(e: Exception?) {
        super.onFail(e)
        activity.onHttpFail(e.toString())
    }
}
