package com.pelnonix.lib_base.base

import android.widget.Toast
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.R

object ToastUtils {

    /**
     * Shown when a request threw (no network, timeout, unreadable answer).
     */
    fun showError() {
        show(BaseApp.appContext.getString(R.string.common_network_error))
    }

    fun show(message: String) {
        Toast.makeText(BaseApp.appContext, message, Toast.LENGTH_SHORT).show()
    }
}
