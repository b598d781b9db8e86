/*
 * Fades a target view as a RecyclerView scrolls: each scroll event turns the list's vertical
 * offset into an alpha, and the view is hidden once that value drops below zero.
 */
package com.pelnonix.yunwei.modules.home.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import utils.DimenUtils
import scroll.ScrollMetrics

/**
 * 同步滚动监听
 */
class SyncRecyclerViewScrollListener(private val metrics: ScrollMetrics, private val targetView: View) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        val originY = DimenUtils.addDp(metrics.baseDp, 9f) + metrics.originY
        val velocity = DimenUtils.addDp(metrics.baseDp, 426f) + metrics.originY
        // Alpha falls from 1 as half the offset, taken with integer division, approaches the gap
        // between the two points; e.g. gap 400 and offset 400 give 1 - 200/400 = 0.5, and any
        // offset past 800 goes negative.
        val result = 1 - scrollOffset / 2 / (velocity - originY)
        if (result < 0) {
            targetView.visibility = View.GONE
            targetView.alpha = 0f
        } else {
            targetView.visibility = View.VISIBLE
            targetView.alpha = result
        }
    }
}
