/*
 * Renders a list of day-count strings as selectable labels and keeps a single selected value as a
 * plain string. Each bound view holder compares its item with that selection to pick its style.
 * When nothing is selected yet, binding position 0 selects it as a side effect. Selected labels
 * take colours set by the user's pregnancy status, and the rest get a grey outlined style.
 */
package com.pelnonix.yunwei.home.monitor

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.manager.UserManager

class DaysAdapter(context: Context) : AppAdapter<String>(context) {
    /**
     * Read once on first use, so a later status change is not seen by this adapter instance.
     */
    private val pregnantStatus: Int? by lazy { UserManager.userPregnantStatus }
    private var selectData = ""

    fun getSelectiData(): String {
        return selectData
    }

    /**
     * Only the stored value changes here, so callers must refresh the list themselves for the
     * highlight to move.
     */
    fun setSelectiData(sel: String) {
        selectData = sel
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<String>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.adapter_days) {
        private val tv_day by lazy { findViewById<TextView>(R.id.tv_day) }

        override fun onBindView(position: Int) {
            val day = getItem(position)
            when (day) {
                "自定义" -> {
                    tv_day?.text = day
                }
                else -> {
                    tv_day?.text = "${day}天"
                }
            }
            // With no selection yet, item 0 becomes the default choice the first time it is bound.
            if (selectData == "" && position == 0) {
                showSelectUi()
                selectData = "${getItem(position)}"
            } else if (selectData == getItem(position)) {
                showSelectUi()
            } else {
                // Both background and text colour are reset because recycled holders may still
                // carry an earlier highlight.
                tv_day?.background = getDrawable(R.drawable.layout_bg_white_edge)
                tv_day?.setTextColor(Color.parseColor("#BDBDBD"))
            }
        }

        // Highlight colours follow the user's pregnancy status
        private fun showSelectUi() {
            // Status 0, 1 and 2 pick blue, pink and green styles; any other value, including null,
            // leaves the view as it was.
            when (pregnantStatus) {
                0 -> {
                    tv_day?.background = getDrawable(R.drawable.layout_bg_blue_edge)
                    tv_day?.setTextColor(context.resources.getColor(R.color.kejs))
                }
                1 -> {
                    tv_day?.background = getDrawable(R.drawable.layout_bg_pink_edge)
                    tv_day?.setTextColor(context.resources.getColor(R.color.zise))
                }
                2 -> {
                    tv_day?.background = getDrawable(R.drawable.layout_bg_green_edge)
                    tv_day?.setTextColor(context.resources.getColor(R.color.ylzhuse))
                }
            }
        }
    }
}
