package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R

/**
 * 列表选择: a list of texts with check marks; confirm hands the checked ones on by position.
 */
class SelectDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val titleView: TextView? by lazy { findViewById(R.id.tv_ui_title) }
        private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }
        private val adapter = SelectListAdapter<String>(context) { it }

        private var listener: OnListener<String>? = null

        init {
            setContentView(R.layout.select_dialog)
            setAnimStyle(AnimAction.ANIM_IOS)
            setGravity(Gravity.CENTER)
            findViewById<RecyclerView>(R.id.rv_select_list)?.adapter = adapter
            setOnClickListener(cancelView, confirmView)
        }

        fun setTitle(title: CharSequence?): Builder {
            titleView?.text = title
            return this
        }

        fun setList(vararg data: String): Builder {
            adapter.setData(data.toMutableList())
            return this
        }

        /** Only one row can be checked. */
        fun setSingleSelect(): Builder {
            adapter.singleSelect = true
            return this
        }

        /** Checks the row at the position. */
        fun setSelect(position: Int): Builder {
            adapter.check(position)
            return this
        }

        fun setListener(listener: OnListener<String>?): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            dismiss()
            if (view == confirmView) {
                listener?.onSelected(dialog, adapter.checkedItems())
            } else if (view == cancelView) {
                listener?.onCancel(dialog)
            }
        }
    }

    interface OnListener<T> {

        /** The checked items by position. */
        fun onSelected(dialog: BaseDialog?, data: HashMap<Int?, T?>)

        fun onCancel(dialog: BaseDialog?)
    }
}
