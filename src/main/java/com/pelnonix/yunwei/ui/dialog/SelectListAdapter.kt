package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter

/**
 * The list of select_dialog: each row shows [label] of its item and a check mark; a tap checks the
 * row (single select: only that row).
 */
internal class SelectListAdapter<T>(context: Context, private val label: (T) -> CharSequence?) :
    AppAdapter<T>(context), BaseAdapter.OnItemClickListener {

    /** Positions of the checked rows. */
    private val checked = LinkedHashSet<Int>()

    var singleSelect = false

    init {
        setOnItemClickListener(this)
    }

    fun check(position: Int) {
        if (position < 0 || position >= count) return
        if (singleSelect) checked.clear()
        checked.add(position)
        notifyDataSetChanged()
    }

    /** The checked items by position, the form the dialogs' listeners take. */
    fun checkedItems(): HashMap<Int?, T?> {
        val map = HashMap<Int?, T?>()
        for (position in checked) map[position] = getItem(position)
        return map
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        if (singleSelect || !checked.contains(position)) {
            check(position)
        } else {
            checked.remove(position)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<T>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<T>.AppViewHolder(R.layout.select_dialog_item) {
        private val textView: TextView? by lazy { findViewById(R.id.tv_select_text) }
        private val checkView: CheckBox? by lazy { findViewById(R.id.cb_select_check) }

        override fun onBindView(position: Int) {
            textView?.text = label(getItem(position))
            checkView?.isChecked = checked.contains(position)
        }
    }
}
