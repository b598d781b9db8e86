/*
 * Failure handler taking a message string: it dismisses the loading indicator first, then toasts
 * that message briefly on the application context.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.widget.Toast
import com.pelnonix.lib_base.ext.dismissLoading

internal class SaveErrorFallbackCallback(private val activity: MyBabyFileActivity) : (String) -> Unit {
    override fun invoke(msg: String) {
        dismissLoading()
        Toast.makeText(
            activity.applicationContext,
            msg,
            Toast.LENGTH_SHORT
        ).show()
    }
}
