/*
 * Renders a list of AskData entries as drop-down rows showing each entry's name, with at most one
 * row marked as checked by a colored text and a right-side check icon. setCheckItem stores the
 * checked position and redraws the whole list. Each ViewHolder's onBindView compares its own
 * position with that stored value to pick the style. The checked style follows
 * UserManager.userPregnantStatus, which is read the first time a checked row is bound.
 */
package com.pelnonix.yunwei.home.ask.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.home.ask.model.AskData
import com.pelnonix.yunwei.manager.UserManager

class AskTitleAdapter(context: Context) : AppAdapter<AskData>(context) {

    /**
     * Starts at 0, so the first row shows as checked until setCheckItem is called. A value of -1
     * clears the check.
     */
    private var checkItemPosition: Int = 0
    /**
     * Lazy, so the status is read only once per adapter, and later changes in UserManager don't
     * restyle these rows.
     */
    private val pregnantStatus by lazy { UserManager.userPregnantStatus }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Redraws every row, not just the old and new positions, because each row's style depends on
     * this single field. For example, moving from 2 to 5 restyles both rows.
     */
    fun setCheckItem(position: Int) {
        checkItemPosition = position
        notifyDataSetChanged()
    }


    inner class ViewHolder : AppViewHolder(R.layout.item_list_drop_down) {

        private val textView1 by lazy { findViewById<TextView?>(R.id.text) }

        override fun onBindView(position: Int) {
            // A null item returns early, leaving the row's text and style as they were from its
            // last binding.
            val item = getItem(position) ?: return
            textView1?.text = item.name
            // -1 means no row is checked; every row then gets the unchecked style.
            if (checkItemPosition == -1) {
                textView1?.setTextColor(getColor(R.color.gray2))
                textView1?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                return
            }
            if (checkItemPosition == position) {
                // Status values 0, 1 and 2 each pick their own color and check icon. Any other
                // value falls back to the same look as 1.
                when (pregnantStatus) {
                    0 -> {
                        textView1?.setTextColor(getColor(R.color.kejs))
                        textView1?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            context.resources.getDrawable(R.mipmap.check_true1),
                            null
                        )
                    }
                    1 -> {
                        textView1?.setTextColor(getColor(R.color.zise))
                        textView1?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            context.resources.getDrawable(R.mipmap.check_true),
                            null
                        )
                    }
                    2 -> {
                        textView1?.setTextColor(getColor(R.color.ylzhuse))
                        textView1?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            context.resources.getDrawable(R.mipmap.check_true2),
                            null
                        )
                    }
                    else -> {
                        textView1?.setTextColor(getColor(R.color.zise))
                        textView1?.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            null,
                            context.resources.getDrawable(R.mipmap.check_true),
                            null
                        )
                    }
                }

            } else {
                // Clearing the drawable here matters because row views are reused across positions
                // and may still carry the icon from a checked binding.
                textView1?.setTextColor(getColor(R.color.gray2))
                textView1?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
    }
}
