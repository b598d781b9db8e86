package com.pelnonix.yunwei.widgets.index

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows shown by an [IndexableLayout] above its indexed list, one row per entry of [items].
 */
abstract class IndexHeaderAdapter(private val items: List<*>?) {

    /** View type of the header rows; must differ from the types the layout uses for its own rows. */
    abstract fun getItemType(): Int

    abstract fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder

    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder?, `object`: Any?)

    val itemCount: Int
        get() = items?.size ?: 0

    fun getItem(position: Int): Any? = items?.get(position)
}
