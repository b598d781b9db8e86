/*
 * Draws a horizontal ruler whose ticks start half a screen width from its left edge, so that with
 * the scroll view spanning the screen, the tick at the current scroll offset lies at screen
 * center. onMeasure sizes the view to the tick range plus one screen width, and onDraw paints
 * ticks and labels from the same mixValue, maxValue, unitValue and tickSpacing. updateScroll,
 * setScaleScroll and setDefaultScaleValue convert between scroll pixels and values with that same
 * ratio. setHorizontalScrollView must be called first, because the scroll setters do nothing while
 * no scroll view is set.
 */
package com.pelnonix.yunwei.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.pelnonix.yunwei.R
import java.text.DecimalFormat

class RuleView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {
    var listener: ValueListener? = null
    private var maxValue = 230 //最大刻度值 cm/斤

    private var mixValue = 50 //最小刻度值 cm/斤

    private var tickSpacing = 10f //刻度间距 dp

    //刻度长度
    private val SMALL_TICK_LINE = 7f //小刻度线长度（dp）
    private val MIDDLE_TICK_LINE = 13f //中刻度线长度（dp）
    private val BIG_TICK_LINE = 26f //大刻度线长度（dp）
    private val ticksPerUnit = 10 //cm为单位刻度就为10，斤为单位则为1 决定两个数字间刻度个数

    private var unitValue = 10 //cm/斤 决定一个刻度少，现在设置为刻度为10个 所以也为10
    private var valueFormat: DecimalFormat? = DecimalFormat("0")
    private var metrics: DisplayMetrics? = DisplayMetrics()
    var paint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)
    private var textSize = 0f
    private var centerX = 0f
    private var handler: Handler

    init {
        paint?.style = Paint.Style.FILL
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        paint?.strokeWidth = resources.getDimension(R.dimen.dp_2) //刻度尺线条的宽度
        paint?.color = resources.getColor(R.color.color_999999)
        textSize = resources.getDimension(R.dimen.sp_12)
        val density = context!!.resources.displayMetrics.density
        //刻度间距
        tickSpacing = (8 * density + 0.5f).toInt().toFloat()
        //中心定位，当前值的定位
        centerX = context.resources.displayMetrics.widthPixels / 2.toFloat()

        @Suppress("DEPRECATION")
        background = resources.getDrawable(R.drawable.shape_rule)
        handler = Handler(context.mainLooper)
    }

    fun updateScroll(scroll: Int) {
        scrollWidth = scroll
        // Each tick is worth unitValue / ticksPerUnit, which is 1 with the defaults. At 16 px per
        // tick, a scroll of 160 gives 10 ticks and 1 * 10 + 50 = 60. The division is in floats, so
        // the value can fall between ticks.
        val number = scroll / tickSpacing
        val value = unitValue.toFloat() / ticksPerUnit * number + mixValue
        listener?.onValueChanged(value)
    }

    fun interface ValueListener {
        fun onValueChanged(value: Float)
    }

    fun setDraw(draw: Boolean) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint?.color = resources.getColor(R.color.color_999999)
        //画刻度线，确定了刻度
        val lineCount = (maxValue - mixValue) * ticksPerUnit / unitValue
        for (d in 0..lineCount) {
            val lineHeight: Float
            // Every tenth tick is long and sits under a label, every fifth tick between them is
            // medium, and the rest are short.
            lineHeight = if (d % 5 == 0) {
                if (d % 10 == 0) {
                    (BIG_TICK_LINE * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()
                } else {
                    (MIDDLE_TICK_LINE * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()
                }
            } else {
                (SMALL_TICK_LINE * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()
            }
            canvas.drawLine(d * tickSpacing + centerX, 0f, d * tickSpacing + centerX, 0 + lineHeight, paint!!)
        }
        //画文字
        paint?.textSize = textSize
        // Ten ticks per label, so each label lands on a long tick.
        labelSpacing = tickSpacing * ticksPerUnit
        paint?.color = resources.getColor(R.color.color_999999)
        //计算文字的个数
        var d = 0
        // With the defaults this is 180 / 10 = 18, giving 19 labels: 50, 60 and so on up to 230.
        while (d <= (maxValue - mixValue) * ticksPerUnit / unitValue / ticksPerUnit) {
            //计算文字
            val textValue = (mixValue + d * unitValue).toLong()
            val xValue = valueFormat?.format(textValue) + ""
            var textH = (28 * context.resources.displayMetrics.density + 0.5f).toInt().toFloat()
            val textWidth: Float = if (TextUtils.isEmpty(xValue)) {
                0f
            } else {
                val textPaint = TextPaint()
                textPaint.textSize = textSize * metrics!!.scaledDensity
                textPaint.measureText(xValue)
            }
            // Half of the measured width, scaled back by density, is subtracted from x to place
            // the label roughly centered on its tick.
            val textW = (textWidth / context.resources.displayMetrics.density + 0.5f).toInt() / 2f
            // The baseline sits 28dp below the bottom of a long tick.
            textH = (0 + BIG_TICK_LINE * context.resources.displayMetrics.density + 0.5f).toInt() + textH
            canvas.drawText(xValue, centerX - textW + d * labelSpacing, textH, paint!!)
            d++
        }
    }

    private var labelSpacing = 10f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Content width in pixels, for example 180 ticks at 16 px = 2880. Adding one screen width
        // lets both the first and the last tick be scrolled to the center.
        val width: Float = ((maxValue - mixValue) * ticksPerUnit / unitValue) * tickSpacing
        setMeasuredDimension((width + context.resources.displayMetrics.widthPixels).toInt(), heightMeasureSpec)
    }

    private var scrollView: MyHorizontalScrollView? = null

    fun setDefaultScaleValue(defaultValue: Float) { //默认值
        // The inverse of updateScroll. For example, 170 gives (170 - 50) * 10 / 10 = 120 ticks,
        // and 120 * 16 = 1920 px.
        val defUnit = (defaultValue - mixValue) * ticksPerUnit / unitValue
        val needScrollWidth = (defUnit * tickSpacing).toInt()
        // Runs 100 ms later on a Handler bound to the calling thread's looper, whereas
        // setScaleScroll scrolls at once.
        Handler().postDelayed({ scrollView?.smoothScrollTo(needScrollWidth, 0) }, 100)
    }

    fun setHorizontalScrollView(scrollView: MyHorizontalScrollView?) {
        this.scrollView = scrollView
        // The listener returns false, so touches still reach the scroll view's own handling;
        // passing null throws here.
        scrollView!!.setOnTouchListener { _, _ -> false }
    }

    /**
     * Written only by updateScroll; setScaleScroll uses a local of the same name and leaves this
     * field unchanged.
     */
    var scrollWidth = 0
    fun setScaleScroll(value: Float) {
        val phyUnit = (value - mixValue) * ticksPerUnit / unitValue
        val scrollWidth = (phyUnit * tickSpacing).toInt()
        scrollView?.smoothScrollTo(scrollWidth, 0)
    }

    fun setMixValue(mixValue: Int) {
        this.mixValue = mixValue
    }

    fun setMaxValue(maxValue: Int) {
        this.maxValue = maxValue
    }

    fun setUnitValue(unitValue: Int) {
        this.unitValue = unitValue
    }

    companion object {
        const val ZERO = 0
    }
}
