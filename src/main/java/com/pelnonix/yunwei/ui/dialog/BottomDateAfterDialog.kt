package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import java.util.Calendar

/**
 * 底部日期选择: a date from today to a year ahead (the due date), with hour and minute when asked.
 */
class BottomDateAfterDialog {

    class Builder(context: Context) :
        BottomDateBuilder<Builder, OnListener>(context, Calendar.getInstance(), DateWheels.yearsFromNow(1))

    interface OnListener : BottomDateDialog.OnListener
}
