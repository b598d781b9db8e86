package com.pelnonix.yunwei.other

import com.hjq.toast.config.IToastInterceptor
import timber.log.Timber

/**
 * Logs the text of every toast and lets it show.
 */
class ToastLogInterceptor : IToastInterceptor {

    override fun intercept(text: CharSequence): Boolean {
        Timber.tag("Toast").i("%s", text)
        return false
    }
}
