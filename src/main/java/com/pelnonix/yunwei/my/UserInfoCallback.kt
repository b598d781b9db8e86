/*
 * Loads the user info for BaseInfoActivity behind a progress dialog. A non-null payload is stored
 * in homeViewModel and passed to saveRongUserInfo. Its pregnancy status and phone are also saved
 * through UserManager.
 */
package com.pelnonix.yunwei.my

import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.UserInfoData
import okhttp3.Call

class UserInfoCallback(private val activity: BaseInfoActivity) : HttpCallback<HttpData<UserInfoData>>(activity) {

    override fun onStart(call: Call) {
        super.onStart(call)
        activity.showDialog("获取用户信息")
    }

    override fun onEnd(call: Call) {
        super.onEnd(call)
        activity.hideDialog()
    }

    override fun onSucceed(data: HttpData<UserInfoData>) {
        data.data?.let {
            activity.homeViewModel.userInfoData.value = it
            activity.homeViewModel.saveRongUserInfo(it)
            UserManager.saveUserPregnantStatus(it.pregnantStatus)
            UserManager.saveUserPhone(it.mobile)
        }
        // This runs with the whole response even when its data is null.
        activity.showUserInfo(data)
    }

    override fun onFail(e: java.lang.Exception?) {
        super.onFail(e)
        activity.toast(e?.message)
    }
}
