package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R

/**
 * 出生孕周选择: a week of pregnancy ("38周", 20 to 44) and a day (0 to 6).
 */
class WeekAndDayDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }
        private val weekView: NumberPicker? by lazy { findViewById(R.id.np_week) }
        private val dayView: NumberPicker? by lazy { findViewById(R.id.np_day) }
        private val weeks = (FIRST_WEEK..LAST_WEEK).map { "${it}周" }.toTypedArray()

        private var listener: OnListener? = null

        init {
            setContentView(R.layout.week_day_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            findViewById<TextView>(R.id.tv_ui_title)?.text = "出生孕周"
            weekView?.apply {
                minValue = 0
                maxValue = weeks.size - 1
                displayedValues = weeks
                value = DEFAULT_WEEK - FIRST_WEEK
                wrapSelectorWheel = false
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            }
            dayView?.apply {
                minValue = 0
                maxValue = 6
                wrapSelectorWheel = false
                descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            }
            setOnClickListener(cancelView, confirmView)
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            dismiss()
            if (view == confirmView) {
                listener?.onSelected(dialog, weeks[weekView?.value ?: 0], dayView?.value ?: 0)
            } else if (view == cancelView) {
                listener?.onCancel(dialog)
            }
        }
    }

    interface OnListener {

        /** month is the week's text, e.g. "38周"; day is 0 to 6. */
        fun onSelected(dialog: BaseDialog, month: String?, day: Int)

        fun onCancel(dialog: BaseDialog)
    }

    private companion object {
        const val FIRST_WEEK = 20
        const val LAST_WEEK = 44
        const val DEFAULT_WEEK = 40
    }
}
