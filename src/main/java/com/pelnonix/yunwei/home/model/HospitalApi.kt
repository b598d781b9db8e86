/*
 * Builds one small grey text label for each string and appends it to a flow layout in array order.
 */
package com.pelnonix.yunwei.home.model

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.ui.BGAFlowLayout

/**
 * 展示标签
 */
fun showLabels(context: Context, fl_type: BGAFlowLayout?, strArray: Array<String>) {
    // Nothing is removed first, so calling this again adds the new labels after the existing ones.
    // An empty array adds nothing.
    strArray.forEach {
        showBGAFlow(context, fl_type, it, R.color.common_text_hint_color, R.drawable.bg_light_grey)
    }
}

/**
 * 将标签添加到流式布局
 */
private fun showBGAFlow(
    context: Context,
    fl_type: BGAFlowLayout?,
    content: String,
    color: Int,
    bgColor: Int
) {
    // With a null layout the safe call skips the whole expression, so the label view is never even
    // created.
    fl_type?.addView(
        getAgingThingLabels(
            context,
            content,
            color,
            bgColor
        ), ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
    )
}
/**
 * 创建标签视图
 */
private fun getAgingThingLabels(
    context: Context,
    content: String,
    textColor: Int,
    bgColor: Int
): View {
    val textView = TextView(context)
    textView.setTextColor(ContextCompat.getColor(context, textColor))
    textView.setBackgroundResource(bgColor)
    textView.textSize = 11f
    textView.gravity = Gravity.CENTER
    // setPadding takes raw pixels, not dp, so the label's spacing looks different on screens of
    // different density.
    textView.setPadding(10, 5, 10, 5)
    textView.text = content
    return textView
}
