/*
 * Stacks three views: a RecyclerView, a 24dp letter bar at the end, and a centred overlay. rebuild
 * flattens everything into rows: first each header adapter's items, then, for each first letter, a
 * letter row followed by its content rows. It also records where each letter row sits and
 * recreates the bar's letters. rebuild runs on every change to the adapter, its data (through
 * onDataChanged), the compare mode or the headers. Touching the bar maps the touch's y position to
 * a letter and scrolls to that letter's row.
 */
package com.pelnonix.yunwei.widgets.index

import android.content.Context
import android.graphics.Color
import android.icu.text.Transliterator
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * An indexed list: header rows from [IndexHeaderAdapter]s, then the items of an [IndexableAdapter]
 * grouped under the first letter of their (pinyin) index name, with a letter bar on the right that
 * jumps to a group.
 */
class IndexableLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val recyclerView = RecyclerView(context)
    private val indexBar = LinearLayout(context)
    private val overlay = TextView(context)
    private val headerAdapters = mutableListOf<IndexHeaderAdapter>()
    /**
     * Kept as Any? so that one field can hold an adapter of any T.
     */
    private var contentAdapter: IndexableAdapter<Any?>? = null
    private var showOverlay = false
    private var compareMode = 0

    /** One row of the list: a header item, a group letter or a content item. */
    private class Row(val type: Int, val header: IndexHeaderAdapter? = null, val value: Any? = null,
                      val originalPosition: Int = -1)

    private var rows = listOf<Row>()
    /**
     * Maps each letter to the list position of its letter row. It keeps insertion order, which is
     * the sorted letter order and matches the order of the bar's children; onIndexTouch relies on
     * key i matching child i.
     */
    private val letterRows = linkedMapOf<String, Int>()

    /**
     * Han-Latin turns Chinese into pinyin, and Latin-ASCII strips the tone marks. If the
     * transliterator can't be created, names are used as they are, so Chinese names fall under
     * "#".
     */
    private val latin: Transliterator? = try {
        Transliterator.getInstance("Han-Latin; Latin-ASCII")
    } catch (e: Exception) {
        null
    }

    private val listAdapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = rows.size

        override fun getItemViewType(position: Int): Int {
            val row = rows[position]
            // Header rows report their own adapter's type, so each header adapter creates its own
            // holders.
            return if (row.type == TYPE_HEADER) row.header!!.getItemType() else row.type
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Header types are checked first, so a header type must not equal TYPE_LETTER or
            // TYPE_CONTENT, or it would take over those rows.
            headerAdapters.firstOrNull { it.getItemType() == viewType }?.let {
                return it.onCreateContentViewHolder(parent)
            }
            if (viewType == TYPE_LETTER) {
                val tv = TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(28))
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dp(16), 0, 0, 0)
                    setTextColor(Color.parseColor("#999999"))
                    setBackgroundColor(Color.parseColor("#F5F6F8"))
                }
                return object : RecyclerView.ViewHolder(tv) {}
            }
            // Any other type is content; content rows exist only while contentAdapter is set.
            return contentAdapter!!.onCreateContentViewHolder(parent)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            when (row.type) {
                TYPE_HEADER -> row.header!!.onBindContentViewHolder(holder, row.value)
                TYPE_LETTER -> (holder.itemView as TextView).text = row.value as String
                else -> {
                    val adapter = contentAdapter ?: return
                    adapter.onBindContentViewHolder(holder, row.value)
                    // The listener is set again on every bind because holders are reused.
                    // originalPosition is the index in adapter.items. currentPosition is the
                    // position in the flattened list at click time, counting header and letter
                    // rows.
                    holder.itemView.setOnClickListener { v ->
                        adapter.itemContentClickListener?.onItemClick(v, row.originalPosition,
                            holder.bindingAdapterPosition, row.value)
                    }
                }
            }
        }
    }

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = listAdapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indexBar.orientation = LinearLayout.VERTICAL
        indexBar.gravity = Gravity.CENTER
        indexBar.setOnTouchListener { _, event -> onIndexTouch(event) }
        addView(indexBar, LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END))
        overlay.gravity = Gravity.CENTER
        overlay.setTextColor(Color.WHITE)
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
        overlay.setBackgroundColor(Color.parseColor("#99000000"))
        overlay.visibility = View.GONE
        addView(overlay, LayoutParams(dp(72), dp(72), Gravity.CENTER))
    }

    /**
     * Bar jumps scroll only with a LinearLayoutManager; with another manager, touching the bar
     * still shows the overlay but doesn't scroll.
     */
    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setAdapter(adapter: IndexableAdapter<T>?) {
        // Unhooks the previous adapter, so its data changes no longer rebuild this layout.
        contentAdapter?.onDataChanged = null
        contentAdapter = adapter as IndexableAdapter<Any?>?
        adapter?.onDataChanged = { rebuild() }
        rebuild()
    }

    /** Shows the touched letter large in the middle of the list while the letter bar is dragged. */
    fun setOverlayStyle_Center() {
        showOverlay = true
    }

    /** 0 sorts the items of a group by their pinyin, any other mode keeps the given order. */
    fun setCompareMode(mode: Int) {
        compareMode = mode
        rebuild()
    }

    fun addHeaderAdapter(adapter: IndexHeaderAdapter?) {
        // Null and an adapter already added are ignored.
        if (adapter != null && adapter !in headerAdapters) {
            headerAdapters.add(adapter)
            rebuild()
        }
    }

    fun removeHeaderAdapter(adapter: IndexHeaderAdapter?) {
        if (headerAdapters.remove(adapter)) rebuild()
    }

    /**
     * For example, "张三" becomes "ZHANG SAN", and this value is also the sort key within a group.
     */
    private fun pinyin(name: String): String = (latin?.transliterate(name) ?: name).uppercase()

    private fun letterOf(name: String): String {
        // Uses the first non-blank character. An empty or blank name, a digit, or any other
        // character outside A to Z gives "#".
        val first = pinyin(name).firstOrNull { !it.isWhitespace() } ?: return "#"
        return if (first in 'A'..'Z') first.toString() else "#"
    }

    private fun rebuild() {
        val list = mutableListOf<Row>()
        headerAdapters.forEach { header ->
            for (i in 0 until header.itemCount) list.add(Row(TYPE_HEADER, header, header.getItem(i)))
        }
        letterRows.clear()
        contentAdapter?.let { adapter ->
            val entries = adapter.items.mapIndexed { index, item ->
                val name = adapter.getIndexName(item)
                // Holds the letter, the sort key and the index in adapter.items.
                Triple(letterOf(name), pinyin(name), index)
            }
            // false sorts before true, so "#" comes last and the other letters are alphabetical;
            // for example, keys B, #, A give A, B, #.
            val groups = entries.groupBy { it.first }.toSortedMap(compareBy<String> { it == "#" }.thenBy { it })
            groups.forEach { (letter, members) ->
                letterRows[letter] = list.size
                list.add(Row(TYPE_LETTER, value = letter))
                // sortedBy is stable, so equal names keep their given order. groupBy already keeps
                // the given order within a group.
                val ordered = if (compareMode == 0) members.sortedBy { it.second } else members
                ordered.forEach { list.add(Row(TYPE_CONTENT, value = adapter.items[it.third], originalPosition = it.third)) }
            }
        }
        rows = list
        // The whole list is rebound, since any rebuild can move every row.
        listAdapter.notifyDataSetChanged()
        // The bar gets one 16dp letter for each group present, so letters with no items don't
        // appear.
        indexBar.removeAllViews()
        letterRows.keys.forEach { letter ->
            indexBar.addView(TextView(context).apply {
                text = letter
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor("#666666"))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(16)))
        }
    }

    private fun onIndexTouch(event: MotionEvent): Boolean {
        val count = indexBar.childCount
        // With no letters the touch isn't consumed.
        if (count == 0) return false
        // ACTION_UP, ACTION_CANCEL and every other action hide the overlay.
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The bar centres its letters, so the offset is measured from the first letter's
                // top. For example, at density 2 each letter is 32px; with top = 100 and y = 170,
                // (70 / 32) gives index 2, the third letter. Values outside the range are clamped.
                val top = indexBar.getChildAt(0).top
                val index = ((event.y - top) / dp(16)).toInt().coerceIn(0, count - 1)
                // scrollToPositionWithOffset with offset 0 puts the letter row at the top of the
                // list.
                val letter = letterRows.keys.elementAt(index)
                (recyclerView.layoutManager as? LinearLayoutManager)
                    ?.scrollToPositionWithOffset(letterRows[letter] ?: 0, 0)
                if (showOverlay) {
                    overlay.text = letter
                    overlay.visibility = View.VISIBLE
                }
            }
            else -> overlay.visibility = View.GONE
        }
        // Consuming the DOWN event keeps the MOVE events coming to this listener.
        return true
    }

    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    companion object {
        // TYPE_HEADER only marks rows; getItemViewType returns the header adapter's own type
        // instead.
        private const val TYPE_HEADER = -1
        private const val TYPE_LETTER = Int.MAX_VALUE - 1
        private const val TYPE_CONTENT = Int.MAX_VALUE
    }
}
