/*
 * Sizes and places the children with one row-breaking rule, and the two passes must keep that rule
 * the same. onMeasure walks the visible children and starts a new row when the gap plus the
 * child's margin box would pass the available width. It reports the widest row and the sum of the
 * row heights. onLayout repeats that walk and places each child. GONE children take no space, and
 * margins always apply because the layout-params overrides ensure every child has
 * MarginLayoutParams.
 */
package com.pelnonix.yunwei.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 流式布局: lays its children out left to right and starts a new row where the next child would
 * not fit; children are 8dp apart, rows 6dp.
 */
class BGAFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Converted from dp once; at density 3 they are 24px and 18px.
     */
    private val horizontalGap = (8 * resources.displayMetrics.density).toInt()
    private val verticalGap = (6 * resources.displayMetrics.density).toInt()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit, every child stays on one row.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE
        else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        var rowWidth = 0
        var rowHeight = 0
        var usedWidth = 0
        var height = 0
        for (child in visibleChildren()) {
            // Nothing is counted as already used, so a child is measured against the whole width,
            // not against what is left in the current row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // A child never wraps away from an empty row, so one wider than maxWidth sits alone on
            // its row. For example, with maxWidth 300 and a 24px gap, two 150px children need 324,
            // so the second one wraps.
            if (rowWidth > 0 && rowWidth + horizontalGap + childWidth > maxWidth) {
                height += rowHeight + verticalGap
                rowWidth = 0
                rowHeight = 0
            }
            rowWidth += (if (rowWidth > 0) horizontalGap else 0) + childWidth
            rowHeight = maxOf(rowHeight, childHeight)
            usedWidth = maxOf(usedWidth, rowWidth)
        }
        // Adds the last row, which has no gap below it; with no visible children the height stays
        // 0.
        height += rowHeight
        setMeasuredDimension(
            resolveSize(usedWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxWidth = r - l - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (child in visibleChildren()) {
            val lp = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            // Same test as in onMeasure, so rows break where the measured height assumed they
            // would.
            if (x > 0 && x + horizontalGap + childWidth > maxWidth) {
                y += rowHeight + verticalGap
                x = 0
                rowHeight = 0
            }
            if (x > 0) x += horizontalGap
            // x counts whole margin boxes, so the child's own box begins after its left margin.
            val left = paddingLeft + x + lp.leftMargin
            val top = paddingTop + y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += childWidth
            rowHeight = maxOf(rowHeight, childHeight)
        }
    }

    private fun visibleChildren(): List<View> =
        (0 until childCount).map { getChildAt(it) }.filter { it.visibility != View.GONE }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Returning false makes ViewGroup convert the params through generateLayoutParams, so the
     * casts in measure and layout hold.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}
