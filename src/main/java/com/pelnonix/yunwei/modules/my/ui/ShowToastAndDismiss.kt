/*
 * Callback that shows the given message as a short toast, then calls dismissLoading.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.widget.Toast
import com.pelnonix.lib_base.ext.dismissLoading

class ShowToastAndDismiss(val activity: MyCompleteFileActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        Toast.makeText(activity.applicationContext, it, Toast.LENGTH_SHORT).show()
        dismissLoading()
    }
}
