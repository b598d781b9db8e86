package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R
import java.util.Calendar

/**
 * 底部日期选择: a date from today to a year ahead (the due date), with hour and minute when asked.
 */
class BottomDateAfterDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }
        private val wheels: DateWheels

        private var listener: OnListener? = null

        init {
            setContentView(R.layout.date_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            findViewById<TextView>(R.id.tv_ui_title)?.setText(R.string.date_title)
            wheels = DateWheels(findViewById(R.id.ll_date_dialog), Calendar.getInstance(), DateWheels.yearsFromNow(1))
            setOnClickListener(cancelView, confirmView)
        }

        /** Shows the hour and minute wheels too. */
        fun setTime(showTime: Boolean): Builder {
            wheels.showTime(showTime)
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            dismiss()
            if (view == confirmView) {
                listener?.onSelected(dialog, wheels.year, wheels.month, wheels.day, wheels.hour, wheels.minute)
            } else if (view == cancelView) {
                listener?.onCancel(dialog)
            }
        }
    }

    interface OnListener {

        /** month is 1-based; hour and minute are 0 without the time wheels. */
        fun onSelected(dialog: BaseDialog, year: Int, month: Int, day: Int, hour: Int, minute: Int)

        fun onCancel(dialog: BaseDialog)
    }
}
