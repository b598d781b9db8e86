/*
 * Shows a bottom dialog that lists SelectItem keys under a title with a cancel button, and reports
 * the user's choice to an OnListener. Callers chain setTitle, setList and setListener on Builder,
 * whose init block inflates the layout and connects the adapter. Tapping a row calls onSelected
 * and then dismisses the dialog, while tapping tv_cancel calls onCancel and then dismisses it.
 * After setList, the list's next layout change posts run, which resizes the list.
 */
package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter

class BottomSelectItemDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener,
                                      Runnable {

        private val screenHeight: Int
            get() = resources.displayMetrics.heightPixels

        /**
         * These lazy views are looked up on first access, so they only resolve after
         * setContentView in init has inflated the layout.
         */
        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_select_list) }
        private val tv_cancel: ImageView? by lazy { findViewById(R.id.tv_cancel) }
        private val tv_title: TextView? by lazy { findViewById(R.id.tv_title) }

        private val adapter: SelectAdapter

        private var listener: OnListener? = null

        init {
            setContentView(R.layout.bottom_select_item_dialog)
            // Reading tv_cancel here is its first access, so this step has to come after
            // setContentView.
            setOnClickListener(tv_cancel)
            recyclerView?.itemAnimator = null

            adapter = SelectAdapter(context)
            recyclerView?.adapter = adapter
            adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(
                    recyclerView: RecyclerView, itemView: View, position: Int
                ) {
                    // If getItem returns null for the position, neither the listener nor dismiss
                    // is called and the dialog stays open.
                    adapter.getItem(position)?.let {
                        listener?.onSelected(dialog, it)
                        dismiss()
                    }
                }
            })
        }

        fun setTitle(name:String):Builder{
            tv_title?.setText(name)
            return this;
        }

        fun setList(data: List<SelectItem>): Builder {
            adapter.setData(data)
            // The listener fires once, on the next layout of the list, so each setList call sets
            // up one resize pass.
            recyclerView?.addOnLayoutChangeListener(this)
            return this
        }

        fun setListener(listener: OnListener): Builder {
            this.listener = listener
            return this
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_cancel -> {
                    listener?.onCancel(dialog)
                    dismiss()
                }
            }
        }

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removing the listener first keeps the layout change made by run from posting run
            // again. Posting moves the height change out of the current layout pass.
            recyclerView?.removeOnLayoutChangeListener(this)
            post(this)
        }

        // Limits the list to three quarters of the screen height, otherwise wraps its content
        override fun run() {
            recyclerView?.let { rv ->
                val layoutParams = rv.layoutParams ?: return
                // Integer division runs first, so a screen 1999 pixels high gives 1999 / 4 = 499,
                // times 3 = 1497.
                val maxHeight = screenHeight / 4 * 3
                if (rv.height > maxHeight) {
                    // Layout params are only reassigned when the height actually changes, which
                    // avoids another layout request when it is already correct.
                    if (layoutParams.height != maxHeight) {
                        layoutParams.height = maxHeight
                        rv.layoutParams = layoutParams
                    }
                } else {
                    if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        rv.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    interface OnListener {
        fun onSelected(dialog: BaseDialog, data: SelectItem)
        /**
         * This has an empty default, so implementers need only override onSelected.
         */
        fun onCancel(dialog: BaseDialog) {}
    }

    internal class SelectAdapter(context: Context) :
            AppAdapter<SelectItem>(context) {

        inner class ViewHolder : AppAdapter<SelectItem>.AppViewHolder(R.layout.select_item_one) {
            private val tv_select_text: AppCompatTextView? by lazy { findViewById(R.id.tv_select_text) }
            override fun onBindView(position: Int) {
                val item = getItem(position)
                if (item != null) {
                    tv_select_text?.text = item.key
                }

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }
    }
}
