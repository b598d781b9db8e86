package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import com.hjq.base.BaseDialog

/**
 * 日期选择对话框: year, month and day, from a hundred years back to ten years ahead.
 */
class DateDialog {

    class Builder(context: Context) :
        DateBuilder<Builder, OnListener>(context, DateWheels.yearsFromNow(-100), DateWheels.yearsFromNow(10)) {

        override fun onConfirm(listener: OnListener, dialog: BaseDialog) =
            listener.onSelected(dialog, wheels.year, wheels.month, wheels.day)
    }

    interface OnListener : PickerListener<BaseDialog?> {

        /** month is 1-based. */
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)
    }
}
