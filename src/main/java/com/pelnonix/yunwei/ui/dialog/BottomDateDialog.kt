package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import com.hjq.base.BaseDialog
import java.util.Calendar

/**
 * 底部日期选择: a date up to today (birthdays), with hour and minute when asked.
 */
class BottomDateDialog {

    class Builder(context: Context) :
        BottomDateBuilder<Builder, OnListener>(context, DateWheels.yearsFromNow(-100), Calendar.getInstance())

    interface OnListener : PickerListener<BaseDialog> {

        /** month is 1-based; hour and minute are 0 without the time wheels. */
        fun onSelected(dialog: BaseDialog, year: Int, month: Int, day: Int, hour: Int, minute: Int)
    }
}
