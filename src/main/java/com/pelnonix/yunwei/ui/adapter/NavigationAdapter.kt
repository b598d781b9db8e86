/*
 * Lays out a row of menu cells as a grid with one column per item, and keeps one selected
 * position, which starts at 0. A tap goes to onItemClick, which asks the OnNavigationListener and
 * moves the selection only when the listener returns true. setSelectedPosition then rebinds every
 * cell, and onBindView colours the selected title by the item's pregnancy status and every other
 * title gray.
 */
package com.pelnonix.yunwei.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter

/**
 * 首页底部导航: one cell per menu item, side by side; the selected one shows its icon's selected
 * state and its text in the colour of the pregnancy status.
 */
class NavigationAdapter(context: Context) : AppAdapter<NavigationAdapter.MenuItem?>(context),
    BaseAdapter.OnItemClickListener {

    /**
     * Compared with each bound position in onBindView; the first cell is highlighted until
     * something changes it.
     */
    private var selectedPosition = 0
    private var listener: OnNavigationListener? = null

    init {
        // The adapter handles its own taps, so clicks on any cell reach onItemClick below.
        setOnItemClickListener(this)
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnNavigationListener(listener: OnNavigationListener?) {
        this.listener = listener
    }

    /**
     * Replaces any layout manager with a grid whose span count is the item count read at this
     * moment. An empty list is raised to 1 because GridLayoutManager accepts no span count below
     * one. For example, 4 items give 4 columns, each a quarter of the width.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The cells share the width equally.
        recyclerView.layoutManager = GridLayoutManager(context, count.coerceAtLeast(1))
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
        // A tap on the cell already selected neither calls the listener nor redraws.
        if (position == selectedPosition) return
        // With no listener the ?. call yields null, which is not true, so the selection stays
        // where it was.
        if (listener?.onNavigationItemSelected(position) == true) {
            setSelectedPosition(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<MenuItem?>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<MenuItem?>.AppViewHolder(R.layout.home_navigation_item) {
        private val iconView: ImageView? by lazy { findViewById(R.id.iv_home_navigation_icon) }
        private val titleView: TextView? by lazy { findViewById(R.id.tv_home_navigation_title) }

        override fun onBindView(position: Int) {
            // A row whose item is null keeps whatever it showed before.
            val item = getItem(position) ?: return
            val selected = position == selectedPosition
            iconView?.setImageDrawable(item.drawable)
            iconView?.isSelected = selected
            titleView?.text = item.text
            // Only the selected cell's title takes the colour from statusColor; every other title
            // is _666666, whatever its status.
            titleView?.setTextColor(getColor(if (selected) statusColor(item.pregnantStatus) else R.color._666666))
        }
    }

    /** The colour of the pregnancy status: 0 preparing, 1 pregnant, 2 after birth. */
    private fun statusColor(pregnantStatus: Int): Int = when (pregnantStatus) {
        1 -> R.color.zise
        2 -> R.color.ylzhuse
        else -> R.color.kejs
    }

    class MenuItem(val text: String?, val drawable: Drawable?, val pregnantStatus: Int)

    interface OnNavigationListener {
        /** Returns whether the item becomes the selected one. */
        fun onNavigationItemSelected(position: Int): Boolean
    }
}
