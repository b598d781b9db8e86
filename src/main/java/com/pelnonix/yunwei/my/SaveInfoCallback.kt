/*
 * Handles the profile save for BaseInfoActivity and shows a progress dialog for the length of the
 * request. On success it posts an event, shows a toast and finishes the activity. On failure it
 * shows the error and leaves the activity open.
 */
package com.pelnonix.yunwei.my

import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.my.model.UserInfoDataUpLoad
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

class SaveInfoCallback(private val activity: BaseInfoActivity, private val userInfo: UserInfoDataUpLoad) : HttpCallback<HttpData<UserInfoData>>(activity) {

    override fun onStart(call: Call) {
        super.onStart(call)
        activity.showDialog("数据保存中...")
    }

    override fun onEnd(call: Call) {
        super.onEnd(call)
        activity.hideDialog()
    }

    override fun onSucceed(data: HttpData<UserInfoData>) {
        // The uploaded object is posted, not the server's response data.
        EventBus.getDefault().post(userInfo)
        activity.toast("保存数据成功")
        activity.finish()
    }

    override fun onFail(e: java.lang.Exception?) {
        super.onFail(e)
        activity.toast(e?.message)
    }
}
