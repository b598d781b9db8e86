/*
 * Turns each string into a styled, centred TextView tag and appends it to a flow layout, for
 * example to list meal labels.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.ui.BGAFlowLayout

fun showVipLabels(
    context: Context,
    fl_type: BGAFlowLayout?,
    strArray: List<String>?
) {
    // A null or empty list returns before any view is created.
    if (strArray.isNullOrEmpty()) {
        return
    }
    for (str in strArray) {
        val label = TextView(context)
        label.setTextColor(context.resources.getColor(R.color.gray3))
        label.setBackgroundResource(R.drawable.label_view_bg_white)
        label.textSize = 13f
        label.gravity = Gravity.CENTER
        // setPadding takes raw pixels, so the padding looks smaller on denser screens. textSize
        // above is set in sp.
        label.setPadding(16, 10, 16, 10)
        label.text = str
        // Existing children are not removed, so calling this twice on the same layout shows each
        // label twice. If fl_type is null, the labels are built and then dropped.
        fl_type?.addView(
            label,
            ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
        )
    }
}
