/*
 * Builds a two-wheel picker for the week and day of pregnancy at birth. The week wheel runs over
 * indexes 0 to 24, which it shows as the labels "20周" to "44周", and it opens on "40周". The day
 * wheel shows 0 to 6. On confirm, the selected week's label and the day number go to the
 * listener's onSelected.
 */
package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.widget.NumberPicker
import com.hjq.base.BaseDialog
import com.pelnonix.yunwei.R

/**
 * 出生孕周选择: a week of pregnancy ("38周", 20 to 44) and a day (0 to 6).
 */
class WeekAndDayDialog {

    class Builder(context: Context) : PickerBuilder<Builder, OnListener>(context, R.layout.week_day_dialog, "出生孕周") {

        private val weekView: NumberPicker? by lazy { findViewById(R.id.np_week) }
        private val dayView: NumberPicker? by lazy { findViewById(R.id.np_day) }
        /**
         * Holds 25 labels, and index i stands for week FIRST_WEEK + i, so index 18 is "38周".
         */
        private val weeks = (FIRST_WEEK..LAST_WEEK).map { "${it}周" }.toTypedArray()

        init {
            weekView?.apply {
                minValue = 0
                maxValue = weeks.size - 1
                displayedValues = weeks
                // The wheel works on indexes, so the default week 40 becomes index 40 − 20 = 20.
                value = DEFAULT_WEEK - FIRST_WEEK
                stopAtEnds()
            }
            dayView?.apply {
                minValue = 0
                maxValue = 6
                stopAtEnds()
            }
        }

        /**
         * The listener gets the label text, not the week number. Without a week wheel, the week
         * falls back to index 0 ("20周"); without a day wheel, the day falls back to 0.
         */
        override fun onConfirm(listener: OnListener, dialog: BaseDialog) =
            listener.onSelected(dialog, weeks[weekView?.value ?: 0], dayView?.value ?: 0)
    }

    interface OnListener : PickerListener<BaseDialog> {

        /** month is the week's text, e.g. "38周"; day is 0 to 6. */
        fun onSelected(dialog: BaseDialog, month: String?, day: Int)
    }

    private companion object {
        const val FIRST_WEEK = 20
        const val LAST_WEEK = 44
        const val DEFAULT_WEEK = 40
    }
}
