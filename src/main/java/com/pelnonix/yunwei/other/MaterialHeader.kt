/*
 * Shows the pull-to-refresh header as one progress drawable in a 40dp ImageView centred in the
 * header, and drives that drawable from the refresh layout's callbacks. While the user drags,
 * onMoving maps the pull to the arrow's size, the arc's length and its rotation. onStartAnimator
 * hides the arrow and starts the spin, and onFinish stops the spin and turns the arrow back on for
 * the next pull.
 */
package com.pelnonix.yunwei.other

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.util.SmartUtil

/**
 * SmartRefreshLayout header in the Material style: a circular arrow that grows with the pull and
 * spins while refreshing (androidx CircularProgressDrawable).
 */
class MaterialHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    /**
     * Used by the init block, the colour setter and all three callbacks; its arrow and spin state
     * carries over from one refresh to the next.
     */
    private val progress = CircularProgressDrawable(context)

    init {
        progress.setStyle(CircularProgressDrawable.DEFAULT)
        progress.setArrowEnabled(true)
        val size = SmartUtil.dp2px(40f)
        val imageView = ImageView(context)
        imageView.setImageDrawable(progress)
        val params = LayoutParams(size, size)
        params.addRule(CENTER_IN_PARENT)
        addView(imageView, params)
        minimumHeight = SmartUtil.dp2px(60f)
    }

    /**
     * Returns this so the call can be chained where the header is created.
     */
    fun setColorSchemeColors(@ColorInt vararg colors: Int): MaterialHeader {
        progress.setColorSchemeColors(*colors)
        return this
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // Nothing is drawn from the pull while the drawable spins, so a running refresh keeps its
        // own animation.
        if (!isDragging || progress.isRunning) return
        // percent is the pull over the header height (more than 1 past it)
        val shown = percent.coerceIn(0f, 1f)
        progress.setArrowScale(shown)
        // For example, half pulled (percent 0.5) gives a half-size arrow, an arc of 0.4 turn and a
        // rotation of 0.25. At percent 1.4 the arc stays at 0.8, but the rotation goes on to 0.7.
        progress.setStartEndTrim(0f, 0.8f * shown)
        progress.setProgressRotation(0.5f * percent)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        progress.setArrowEnabled(false)
        progress.start()
    }

    /**
     * The returned 0 asks the layout to wait no extra time before it closes the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        progress.stop()
        progress.setArrowEnabled(true)
        return 0
    }
}
