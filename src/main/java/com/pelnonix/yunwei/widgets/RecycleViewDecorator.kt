/*
 * Item decoration that gives every item fixed pixel offsets on each side. The last item's bottom
 * instead gets lastItemBottomDp converted from dp to pixels.
 */
package com.pelnonix.yunwei.widgets

import android.graphics.Rect
import android.util.TypedValue
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecycleViewDecorator(
    private val leftOffset: Int = 0,
    private val topOffset: Int = 0,
    private val rightOffset: Int = 0,
    private val bottomOffset: Int = 0,
    private var lastItemBottomDp: Float = 16f
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The position is -1 for a view that is no longer in the adapter. When itemCount is 0 that
        // also equals itemCount - 1, so such a view takes the last-item branch.
        val index = parent.getChildAdapterPosition(view)
        // These three offsets and bottomOffset are used as raw pixels with no unit conversion.
        outRect.left = leftOffset
        outRect.top = topOffset
        outRect.right = rightOffset
        // Only the last item's bottom offset is given in dp
        outRect.bottom =
            if (index == state.itemCount - 1) view.context.let { context ->
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    lastItemBottomDp,
                    context.resources.displayMetrics
                ).toInt()
            } else {
                bottomOffset
            }
    }
}
