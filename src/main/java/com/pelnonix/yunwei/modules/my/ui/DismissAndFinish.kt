/*
 * A no-argument callback that calls dismissLoading and then finishes the given
 * MyCompleteFileActivity.
 */
package com.pelnonix.yunwei.modules.my.ui

import com.pelnonix.lib_base.ext.dismissLoading

class DismissAndFinish(val activity: MyCompleteFileActivity) : () -> Unit {
    override fun invoke() {
        dismissLoading()
        activity.finish()
    }
}
