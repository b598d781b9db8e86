/*
 * Base activity that gives screens a title bar, an immersive status bar, a loading dialog and
 * default handling of HTTP callbacks. initLayout connects the title bar's clicks to this activity
 * and applies the status-bar setup. The title bar is found by a depth-first search of the content
 * view and then cached. Request callbacks drive the dialog: onStart shows it and onEnd hides it,
 * while success toasts an HttpData message and failure toasts the exception message.
 */
package com.pelnonix.yunwei.app

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.action.ToastAction
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.other.PermissionCallback
import okhttp3.Call

/**
 * 基类Activity: title bar, status bar, loading dialog and the default request callbacks
 */
abstract class AppActivity : BaseActivity(), ToastAction, OnTitleBarListener, OnHttpListener<Any> {

    /**
     * Holds the result of the first successful search; it stays null, and the search runs again on
     * each call, while the layout has no TitleBar.
     */
    private var titleBar: TitleBar? = null

    /** 加载对话框是否显示 */
    var isShowDialog = false
        private set

    override fun initLayout() {
        super.initLayout()
        getTitleBar()?.setOnTitleBarListener(this)
        createStatusBarConfig().init()
    }

    /** The first TitleBar in the content view, if the layout has one */
    open fun getTitleBar(): TitleBar? {
        if (titleBar == null) {
            titleBar = findTitleBar(findViewById(android.R.id.content))
        }
        return titleBar
    }

    private fun findTitleBar(group: ViewGroup?): TitleBar? {
        if (group == null) return null
        // The search is depth-first in child order, so a TitleBar nested inside an earlier child
        // wins over one that is a later sibling.
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is TitleBar) return view
            if (view is ViewGroup) findTitleBar(view)?.let { return it }
        }
        return null
    }

    /** 状态栏沉浸 */
    protected open fun createStatusBarConfig(): ImmersionBar {
        return ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .titleBar(getTitleBar())
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        getTitleBar()?.setTitle(title)
    }

    open fun setRightTitle(title: CharSequence?) {
        getTitleBar()?.rightView?.text = title
    }

    open fun setRightIcon(@DrawableRes id: Int) {
        setRightIcon(ContextCompat.getDrawable(this, id))
    }

    open fun setRightIcon(drawable: Drawable?) {
        getTitleBar()?.rightView?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    /** 申请存储权限, then runs the action (picking photos) */
    fun checkPermissions(action: () -> Unit) {
        XXPermissions.with(this)
            .permission(Permission.READ_EXTERNAL_STORAGE)
            .request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // A partial grant, with all false, runs nothing.
                    if (all) action()
                }
            })
    }

    open fun showDialog(msg: String = "") {
        // A closing activity gets no dialog, and the flag stays unchanged.
        if (isFinishing || isDestroyed) return
        isShowDialog = true
        // runOnUiThread lets this be called from any thread; on the main thread it runs at once.
        runOnUiThread { showLoading(this, msg) }
    }

    open fun hideDialog() {
        // The flag makes hideDialog and onDestroy dismiss only after a show, and only once per
        // show.
        if (!isShowDialog) return
        isShowDialog = false
        runOnUiThread { dismissLoading() }
    }

    override fun onStart(call: Call) {
        showDialog("加载中...")
    }

    override fun onSucceed(result: Any) {
        // Only HttpData results carry a message to toast; any other result shows nothing.
        if (result is HttpData<*>) toast(result.message)
    }

    override fun onFail(e: Exception) {
        toast(e.message)
    }

    override fun onEnd(call: Call) {
        hideDialog()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy, while the activity passed to showLoading
        // is still alive.
        hideDialog()
        super.onDestroy()
    }
}
