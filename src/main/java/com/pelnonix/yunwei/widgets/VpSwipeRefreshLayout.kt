/*
 * Lets a horizontal swipe that begins near the top pass to a child instead of starting a refresh.
 * The first move that is more horizontal than vertical, from a down point within 180dp of the top,
 * sets vpIsDragging. Every later move in that gesture then returns false without checks until up
 * or cancel clears the flag.
 */
package com.pelnonix.yunwei.widgets

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

// 顶部180dp内开始的横向拖动不拦截事件
class VpSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {
    var x1 = 0f
    var y1 = 0f
    var x2 = 0f
    var y2 = 0f
    var vpIsDragging = false
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                x1 = ev.x
                y1 = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (vpIsDragging) {
                    return false
                }
                x2 = ev.x
                y2 = ev.y
                if (abs(x1 - x2) > abs(y1 - y2)) {
                    // Uses the system density, so density 3 gives 540 px, compared against the
                    // down y in this view's coordinates.
                    if (y1 <= (Resources.getSystem().displayMetrics.density * 180 + 0.5f).toInt()) {
                        this.vpIsDragging = true
                        return false
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                this.vpIsDragging = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
