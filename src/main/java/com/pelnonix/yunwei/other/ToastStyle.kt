package com.pelnonix.yunwei.other

import android.view.Gravity
import com.hjq.toast.config.IToastStyle

/**
 * Toasts in the system's own look, in the middle of the screen.
 */
class ToastStyle : IToastStyle {

    override fun getGravity(): Int {
        return Gravity.CENTER
    }
}
