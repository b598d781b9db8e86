/*
 * Fetches the high-risk-factor options for BaseInfoActivity, showing a loading dialog while the
 * request runs. On success it opens a selection dialog seeded with the activity's current code.
 * The chosen result is parsed to Int and stored back in mHighFactorCode.
 */
package com.pelnonix.yunwei.my

import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.app.CommonDialog
import com.pelnonix.yunwei.home.model.HighFactorData
import com.pelnonix.yunwei.http.model.HttpData
import okhttp3.Call

class HighFactorCallback(private val activity: BaseInfoActivity) : HttpCallback<HttpData<List<HighFactorData>?>>(activity) {

    override fun onStart(call: Call) {
        activity.showDialog("获取高危因素...")
    }

    override fun onEnd(call: Call) {
        activity.hideDialog()
    }

    override fun onSucceed(data: HttpData<List<HighFactorData>?>) {
        // If the field view is null, no dialog is shown.
        activity.st_high_factor?.let {
            CommonDialog(activity).selectHighFactor(it, data.data, activity.mHighFactorCode, object : CommonDialog.OnSelectListener {
                override fun onResult(result: String?) {
                    // A null result sets the code to null.
                    activity.mHighFactorCode = result?.toInt()
                }
            })
        }
    }

    override fun onFail(e: java.lang.Exception?) {
        super.onFail(e)
        activity.toast(e?.message)
    }
}
