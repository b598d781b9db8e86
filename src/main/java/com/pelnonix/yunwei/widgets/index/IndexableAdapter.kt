package com.pelnonix.yunwei.widgets.index

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Content of an [IndexableLayout]: the items, the name each one is indexed and sorted by, and their
 * rows.
 */
abstract class IndexableAdapter<T> {

    fun interface OnItemContentClickListener<T> {
        fun onItemClick(v: View, originalPosition: Int, currentPosition: Int, entity: T)
    }

    var items: List<T> = emptyList()
        private set

    internal var onDataChanged: (() -> Unit)? = null

    var itemContentClickListener: OnItemContentClickListener<T>? = null
        private set

    /** Replaces the items; the layout sorts and groups them again. */
    fun setDatas(datas: List<T>?) {
        items = datas ?: emptyList()
        onDataChanged?.invoke()
    }

    fun setOnItemContentClickListener(listener: OnItemContentClickListener<T>?) {
        itemContentClickListener = listener
    }

    /** The name an item is indexed and sorted by. */
    abstract fun getIndexName(item: T): String

    abstract fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, item: T)
}
