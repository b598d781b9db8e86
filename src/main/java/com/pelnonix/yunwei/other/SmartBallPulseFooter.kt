/*
 * Draws three balls centred in the footer and animates them by drawing again on every frame, with
 * no Animator. onStartAnimator stores the start time and onFinish clears it. dispatchDraw sizes
 * each ball from the time elapsed and asks for the next frame only while a start time is set.
 * Clearing the time therefore ends the loop and brings all three balls back to full size.
 */
package com.pelnonix.yunwei.other

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.pelnonix.yunwei.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.util.SmartUtil
import kotlin.math.PI
import kotlin.math.sin

/**
 * SmartRefreshLayout footer: three balls in the accent colour that pulse one after another while more
 * data is loading.
 */
class SmartBallPulseFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshFooter {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = SmartUtil.dp2px(4f).toFloat()
    /**
     * Gap between the edges of neighbouring balls, not between their centres.
     */
    private val spacing = SmartUtil.dp2px(6f).toFloat()

    /** Uptime when loading started, null while idle. */
    private var startTime: Long? = null

    init {
        setWillNotDraw(false)
        paint.color = ContextCompat.getColor(context, R.color.common_accent_color)
        minimumHeight = SmartUtil.dp2px(60f)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        startTime = SystemClock.uptimeMillis()
        invalidate()
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        startTime = null
        invalidate()
        return 0
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val start = startTime
        val elapsed = if (start == null) 0L else SystemClock.uptimeMillis() - start
        val centerY = height / 2f
        // This is the left ball's centre. Centres are 2*radius+spacing apart, so the middle ball
        // sits exactly at width/2.
        val firstX = width / 2f - 2 * radius - spacing
        for (i in 0 until 3) {
            // Each ball runs PERIOD ms behind by DELAY ms; idle balls stay at full size.
            val scale = if (start == null) 1f else {
                // Adding PERIOD keeps the dividend non-negative while elapsed is below the delay.
                // For example, ball 2 at elapsed 0 gives (750-240)%750 = 510 and phase 0.68.
                val phase = ((elapsed + PERIOD - i * DELAY) % PERIOD) / PERIOD.toFloat()
                // Scale is 1 at phase 0 and 0.4 at phase 0.5. At phase 0.68, sin is about 0.84, so
                // the scale is about 0.49.
                0.4f + 0.6f * (1f - sin(PI * phase).toFloat())
            }
            canvas.drawCircle(firstX + i * (2 * radius + spacing), centerY, radius * scale, paint)
        }
        // The next frame is only requested while loading. The draw that follows onFinish requests
        // none, so the loop ends there.
        if (start != null) postInvalidateOnAnimation()
    }

    private companion object {
        const val PERIOD = 750L
        const val DELAY = 120L
    }
}
