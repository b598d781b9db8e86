package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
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

/** The listener of the select_dialog lists. */
interface SelectListener<in D : BaseDialog?, T> : PickerListener<D> {

    /** The checked items by position. */
    fun onSelected(dialog: D, data: HashMap<Int?, T?>)
}

/**
 * The Builder of select_dialog: the items shown by [label] with check marks; confirm hands the
 * checked ones on by position.
 */
abstract class SelectListBuilder<B : SelectListBuilder<B, T, L>, T, L : SelectListener<BaseDialog, T>>(
    context: Context,
    label: (T) -> CharSequence?,
    centred: Boolean = false,
) : PickerBuilder<B, L>(context, R.layout.select_dialog, centred = centred) {

    internal val adapter = SelectListAdapter(context, label)

    init {
        findViewById<RecyclerView>(R.id.rv_select_list)?.adapter = adapter
    }

    /** Only one row can be checked. */
    fun setSingleSelect(): B = then { adapter.singleSelect = true }

    override fun onConfirm(listener: L, dialog: BaseDialog) = listener.onSelected(dialog, adapter.checkedItems())
}

/** select_dialog over a list of texts, checked by position. */
abstract class TextSelectBuilder<B : TextSelectBuilder<B, L>, L : SelectListener<BaseDialog, String>>(
    context: Context,
    centred: Boolean,
) : SelectListBuilder<B, String, L>(context, { it }, centred) {

    fun setList(vararg data: String): B = then { adapter.setData(data.toMutableList()) }

    /** Checks the row at the position. */
    fun setSelect(position: Int): B = then { adapter.check(position) }
}
