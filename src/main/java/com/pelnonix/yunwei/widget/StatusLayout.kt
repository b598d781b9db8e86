/*
 * Lays one hint TextView over the layout's content, filling it. The first call to show creates the
 * view and later calls reuse it. Each show sets the text and the retry action, then raises the
 * view above the other children. hide only makes it GONE, and setMainLayoutBg recolours the view
 * only once it exists.
 */
package com.pelnonix.yunwei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * 状态布局: lays a hint (loading, empty, error with retry) over its content
 */
class StatusLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var hintView: TextView? = null

    /** 显示提示, retry is run when an error hint is tapped */
    fun show(hint: CharSequence, listener: OnRetryListener? = null) {
        // The view is created and added once; later calls reuse the same instance.
        val view = hintView ?: TextView(context).apply {
            gravity = Gravity.CENTER
            // The view stays clickable even when no retry listener is set, so taps on the hint
            // don't reach the content beneath it.
            isClickable = true
            // An opaque background hides the content underneath.
            setBackgroundColor(0xFFFFFFFF.toInt())
            hintView = this
            addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        view.text = hint
        // A null listener clears any retry left from an earlier show, so a plain loading hint does
        // nothing when tapped.
        view.setOnClickListener(if (listener == null) null else ({ listener.onRetry(this) }))
        // Children added after the hint would otherwise be drawn over it.
        view.bringToFront()
        view.visibility = VISIBLE
    }

    /** 提示的背景色 */
    fun setMainLayoutBg(@ColorRes id: Int) {
        // Before the first show this does nothing. A colour set after that stays in place across
        // later shows, since show sets white only when it creates the view.
        hintView?.setBackgroundColor(ContextCompat.getColor(context, id))
    }

    /** 隐藏提示 */
    fun hide() {
        hintView?.visibility = GONE
    }

    fun interface OnRetryListener {
        fun onRetry(layout: StatusLayout)
    }
}
