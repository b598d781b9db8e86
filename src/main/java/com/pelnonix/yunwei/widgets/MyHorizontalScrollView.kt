/*
 * Adds a single replaceable listener to a HorizontalScrollView. onScrollChanged passes each scroll
 * change to it after the base class handles the change, and setting null stops the calls.
 */
package com.pelnonix.yunwei.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class MyHorizontalScrollView(context: Context?, set: AttributeSet?) : HorizontalScrollView(context, set) {
    fun interface OnScrollListener {
        fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var listener: OnScrollListener? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrolled(l, t, oldl, oldt)
    }

    fun setOnScrollListener(listener: OnScrollListener?) {
        this.listener = listener
    }
}
