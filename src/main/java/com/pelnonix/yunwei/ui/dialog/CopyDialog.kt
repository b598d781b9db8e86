/*
 * Builds a dialog from the copy_dialog layout that sits at the bottom of the screen and animates
 * in from the bottom.
 */
package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity

import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R

class CopyDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {
        init {
            setContentView(R.layout.copy_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)

        }
    }
}
