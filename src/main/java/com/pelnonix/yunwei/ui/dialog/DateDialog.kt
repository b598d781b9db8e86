package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R

/**
 * 日期选择对话框: year, month and day, from a hundred years back to ten years ahead.
 */
class DateDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_ui_title) }
        private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }
        private val wheels: DateWheels

        private var listener: OnListener? = null

        init {
            setContentView(R.layout.date_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            wheels = DateWheels(findViewById(R.id.ll_date_dialog), DateWheels.yearsFromNow(-100), DateWheels.yearsFromNow(10))
            setOnClickListener(cancelView, confirmView)
        }

        fun setTitle(title: CharSequence?): Builder {
            titleView?.text = title
            return this
        }

        fun setConfirm(text: CharSequence?): Builder {
            confirmView?.text = text
            return this
        }

        fun setCancel(text: CharSequence?): Builder {
            cancelView?.text = text
            return this
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            dismiss()
            if (view == confirmView) {
                listener?.onSelected(dialog, wheels.year, wheels.month, wheels.day)
            } else if (view == cancelView) {
                listener?.onCancel(dialog)
            }
        }
    }

    interface OnListener {

        /** month is 1-based. */
        fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int)

        fun onCancel(dialog: BaseDialog?)
    }
}
