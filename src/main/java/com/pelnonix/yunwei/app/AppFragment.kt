/*
 * Gives fragments default HTTP callbacks: onStart shows a loading dialog through the host activity
 * and onEnd hides it. Success toasts the message of an HttpData result and ignores other results,
 * and failure toasts the exception message. The dialog methods do nothing when no activity is
 * attached.
 */
package com.pelnonix.yunwei.app

import com.hjq.base.BaseFragment
import com.hjq.http.listener.OnHttpListener
import com.pelnonix.yunwei.action.ToastAction
import com.pelnonix.yunwei.http.model.HttpData
import okhttp3.Call

/**
 * 基类Fragment
 */
abstract class AppFragment<A : AppActivity> : BaseFragment<A>(), ToastAction, OnHttpListener<Any> {

    open fun isShowDialog(): Boolean {
        val attachActivity = getAttachActivity() ?: return false
        return attachActivity.isShowDialog
    }

    open fun showDialog(msg: String) {
        getAttachActivity()?.showDialog(msg)
    }

    open fun hideDialog() {
        getAttachActivity()?.hideDialog()
    }

    override fun onStart(call: Call) {
        showDialog("加载中...")
    }

    override fun onSucceed(result: Any) {
        if (result !is HttpData<*>) return
        toast(result.message)
    }

    override fun onFail(e: Exception) {
        toast(e.message)
    }

    override fun onEnd(call: Call) {
        hideDialog()
    }

}
