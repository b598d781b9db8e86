package com.pelnonix.yunwei.other

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.ToastUtils
import com.pelnonix.yunwei.manager.MyActivityManager

/**
 * Permission callback of the older screens: subclasses act in onGranted. A denial is told with a
 * toast; a permission denied for good can only be granted in the app's settings page, which is opened.
 */
abstract class PermissionCallback : OnPermissionCallback {

    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        if (never) {
            ToastUtils.show("权限被永久拒绝，请在设置中手动授予权限")
            val application = MyActivityManager.getInstance().application
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", application.packageName, null)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(intent)
        } else {
            ToastUtils.show("授权失败，请正确授予权限")
        }
    }
}
