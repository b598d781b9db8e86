/*
 * Save-success handler: it hides the loading indicator, toasts the success text, and returns the
 * activity's own intent with result code 10 before finishing it.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.widget.Toast
import com.pelnonix.lib_base.ext.dismissLoading

internal class SaveSuccessCallback(private val activity: MyBabyFileActivity) : () -> Unit {
    override fun invoke() {
        dismissLoading()
        Toast.makeText(
            activity.applicationContext,
            "保存成功",
            Toast.LENGTH_SHORT
        ).show()
        activity.setResult(10, activity.intent)
        activity.finish()
    }
}
