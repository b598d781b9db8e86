/*
 * Save-success handler that first puts save_success = true into the activity's intent, so the
 * caller receives that flag along with result code 10 when the activity finishes.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.widget.Toast
import com.pelnonix.lib_base.ext.dismissLoading

internal class SaveSuccessWithResultCallback(private val activity: MyBabyFileActivity) : () -> Unit {
    override fun invoke() {
        dismissLoading()
        Toast.makeText(
            activity.applicationContext,
            "保存成功",
            Toast.LENGTH_SHORT
        ).show()
        activity.intent.putExtra("save_success", true)
        activity.setResult(10, activity.intent)
        activity.finish()
    }
}
