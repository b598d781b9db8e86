/*
 * Draws a fetal heart rate chart over a toco (contraction) chart: first a fixed grid with minute
 * labels and axis numbers, then line segments joining consecutive records in dataList. onLayout
 * must run before a useful draw, because it sets the offsets and scales that fhrToY and tocoToY
 * use and also sets the record cap maxSize. Until then both scales are zero and every value maps
 * to y 0. addTimeData appends under a lock on the view and trims the oldest records, and onDraw
 * reads the list under the same lock, so a redraw never sees a list part-way through trimming.
 */
package com.pelnonix.yunwei.modules.fetalHeart.view

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.pelnonix.yunwei.R
import logging.LogSwitch
import app.timing.ElapsedTimer
import java.math.BigDecimal
import java.util.LinkedList
import kotlin.math.floor

/**
 * 胎心曲线View
 *
 * 显示胎心率范围50-210，显示宫缩范围0-100
 */
class MonitorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    // 每小格的像素值
    private val gridSpacing =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
            .toInt()
    /**
     * Consecutive heart rates differing by at most this many bpm are joined by a line; a larger
     * difference draws only a point at the newer value.
     */
    private val maxJumpDelta = 30 // 相邻数据连线允许的最大 delta
    /**
     * With topPadding added, the heart rate area spans fhr 60 to 220 on screen, while only records
     * within minValue..maxValue are plotted.
     */
    private val maxValue = 210 //纵坐标胎心率的最大值
    private val minValue = 50 //纵坐标胎心率的最小值

    /**
     * Toco values map linearly so that 100 is the top and 0 the bottom of the lower chart.
     */
    private val baseValue = 100 //纵坐标宫缩值的最大值
    private val minBaseValue = 0 //纵坐标宫缩值的最小值
    /**
     * Set in onLayout; every y offset and scale is a fraction of this height out of 760.
     */
    private var viewHeight = 0 //View的高度
    private val topPadding = 10 //顶部的间隔
    /**
     * Set to the view width in onLayout, then reset there to 21 grid cells; horizontal grid lines
     * and the 110–160 band end at this x.
     */
    private var plotRight = 0 //绘制的x轴最大坐标
    /**
     * fhrToY returns yOffset + yScale * (220 - fhr), so fhr 220 lands at yOffset; both stay 0
     * until onLayout.
     */
    private var yOffset = 0f      //y坐标偏移值
    private var yScale = 0f      //y坐标缩放
    /**
     * tocoToY returns bottomOffset + bottomScale * (100 - toco); toco 100 lands at bottomOffset.
     */
    private var bottomOffset = 0f      //y坐标偏移值
    private var bottomScale = 0f      //y坐标缩放

    /**
     * Left margin one grid cell wide; the axis numbers are drawn centred in it and every curve x
     * is shifted right by it.
     */
    private var xOrigin = gridSpacing.toFloat()          //x坐标偏移值
    /**
     * Horizontal pixels per record, recomputed in onLayout so that maxSize records fill the width
     * right of xOrigin.
     */
    private var pointSpacing = 2f                   //数据点间距
    /**
     * Cap on stored records; 360 until the first layout, then 40 per grid cell of plot width.
     */
    private var maxSize = 360                     //数据最大保存值
    /**
     * Pixel shift of each minute label to the right of its tick.
     */
    private var labelOffset = 16

    private var heartRatePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var curvePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var screenWidth: Int
    private var textPaint: Paint

    /**
     * Assigning this list directly skips the maxSize trim until the next addTimeData call.
     */
    var dataList: LinkedList<ElapsedTimer.ElapsedRecord>? = null

    /**
     * The newest record on the chart, the one a fetal movement or toco reset mark applies to.
     */
    val currentRecord: ElapsedTimer.ElapsedRecord?
        get() = dataList?.peekLast()

    /**
     * Appends one record, keeping at most maxSize of them, and redraws.
     */
    fun addTimeData(record: ElapsedTimer.ElapsedRecord) {
        synchronized(this@MonitorView) {
            // Creates the list on first use, so the first record never hits a null list.
            val list = dataList ?: LinkedList<ElapsedTimer.ElapsedRecord>().also { dataList = it }
            list.add(record)
            // Drops the oldest records first; if a later layout lowered maxSize, one call can
            // remove several records.
            while (list.size > maxSize) list.removeFirst()
        }
        // Called after the lock is released, so the redraw does not wait on this method.
        invalidate()
    }

    /**
     * Only prepares paints and text size; it sets no geometry, which stays zero until onLayout.
     */
    init {

        val curveStrokeWidth = context.resources.getDimension(R.dimen.mon_curve_line)

        heartRatePaint.color = context.resources.getColor(R.color.black)
        heartRatePaint.strokeWidth = 2f
        gridPaint.color = context.resources.getColor(R.color.monit_red_border)
        gridPaint.strokeWidth = 1f
        curvePaint.color = context.resources.getColor(R.color.green_0FB472)
        curvePaint.strokeWidth = curveStrokeWidth
        BitmapFactory.decodeResource(resources, R.mipmap.fetal_beat_zd)
        BitmapFactory.decodeResource(resources, R.mipmap.fetal_toco_reset_mark)
        fillPaint.color = context.resources.getColor(R.color.beijing_mcap)

        // Uses the display width, not the view width, to choose the label size: below 800 px text
        // is 18 px, otherwise 28 px.
        screenWidth = this.resources.displayMetrics.widthPixels
        textPaint = Paint()

        if (screenWidth < 800) {
            textPaint.textSize = 18f
        } else {
            textPaint.textSize = 28f
        }
        textPaint.color = Color.BLACK
        textPaint.textAlign = Paint.Align.CENTER

        textPaint.strokeWidth = 2F
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Holds the same lock as addTimeData for the whole draw, so the list cannot change between
        // the size check and the indexed reads.
        synchronized(this@MonitorView) {


            //绘制底色 110-160
            canvas.drawRect(
                0f + xOrigin,
                fhrToY(160),
                plotRight.toFloat(),
                fhrToY(110),
                fillPaint
            )

            //绘制坐标
            //文本
            val offX = (pointSpacing * 0 * 1f).toInt()
            // offX evaluates to 0, so startIndex is 0 and labels 0min through 9min are drawn.
            val startIndex = offX / (3 * gridSpacing)
            for (index in startIndex until startIndex + 10) {
                // Labels step 3 cells plus 1 px, one pixel wider than the heavy ticks; with
                // gridSpacing 60, label 1 sits at 181 + 60 + 16 = 257.
                val x = ((index * (3 * gridSpacing + 1)) - offX).toFloat()
                if (x + xOrigin + labelOffset >= xOrigin)
                    canvas.drawText(
                        "${index}min",
                        x + xOrigin + labelOffset,
                        (fhrToY(topPadding + 48) + tocoToY(98)) / 2,
                        textPaint
                    )
            }

            //刻度
            var offX2 = (pointSpacing * 0 * 1f).toInt()
            var startIndex2 = offX2 / (3 * gridSpacing)
            if (LogSwitch.isEnabled)
                Log.d(
                    "Log",
                    "maxSize = $maxSize dataListRemoveCount = ${0} offX = $offX2"
                )
            // Draws 24 vertical ticks, one per grid cell from xOrigin, each spanning both the
            // heart rate band (220 down to 60) and the toco band (100 down to 0).
            for (index in startIndex2 until startIndex2 + 24) {
                val x = ((index * (gridSpacing)) - offX2).toFloat() + xOrigin
                if (x < xOrigin) continue
                // Every third tick (0, 3, 6, …) uses the dark heartRatePaint, matching the 3-cell
                // spacing of the minute labels; the others use the grid colour.
                if (index % 3 == 0) {
                    canvas.drawLine(
                        x,
                        fhrToY(topPadding + 210),
                        ((index * (gridSpacing)) - offX2).toFloat() + xOrigin,
                        fhrToY(topPadding + 50),
                        heartRatePaint
                    )
                    canvas.drawLine(
                        ((index * (gridSpacing)) - offX2).toFloat() + xOrigin,
                        tocoToY(100),
                        ((index * (gridSpacing)) - offX2).toFloat() + xOrigin,
                        tocoToY(0),
                        heartRatePaint
                    )
                } else {
                    canvas.drawLine(
                        x,
                        fhrToY(topPadding + 210),
                        ((index * (gridSpacing)) - offX2).toFloat() + xOrigin,
                        fhrToY(topPadding + 50),
                        gridPaint
                    )
                    canvas.drawLine(
                        ((index * (gridSpacing)) - offX2).toFloat() + xOrigin,
                        tocoToY(100),
                        ((index * (gridSpacing)) - offX2).toFloat() + xOrigin,
                        tocoToY(0),
                        gridPaint
                    )
                }
            }

            //绘制胎心线
            val offset = 0

            // Nine horizontal lines at fhr 60, 80, …, 220, since topPadding + minValue is 60.
            canvas.drawLine(
                xOrigin,
                fhrToY(topPadding + minValue + offset),
                plotRight.toFloat(),
                fhrToY(topPadding + minValue + offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY(topPadding + minValue + 20 + offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 20 + offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 40 + offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 40 + offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 60+ offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 60+ offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 80+ offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 80+ offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 100+ offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 100+ offset),
                gridPaint
            )

            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 120+ offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 120+ offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 140+ offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 140+ offset),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                fhrToY( topPadding + minValue + 160+ offset),
                plotRight.toFloat(),
                fhrToY( topPadding + minValue + 160+ offset),
                gridPaint
            )

            //宫缩线
            canvas.drawLine(
                xOrigin,
                tocoToY(0),
                plotRight.toFloat(),
                tocoToY(0),
                gridPaint
            )

            // Six toco lines at 0, 20, …, 100, drawn with the same grid paint.
            canvas.drawLine(
                xOrigin,
                tocoToY(20),
                plotRight.toFloat(),
                tocoToY(20),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                tocoToY(40),
                plotRight.toFloat(),
                tocoToY(40),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                tocoToY(60),
                plotRight.toFloat(),
                tocoToY(60),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                tocoToY(80),
                plotRight.toFloat(),
                tocoToY(80),
                gridPaint
            )
            canvas.drawLine(
                xOrigin,
                tocoToY(100),
                plotRight.toFloat(),
                tocoToY(100),
                gridPaint
            )

            // Each number is drawn 2 bpm below its line, about 5 px when the view is 760 high, and
            // centred in the left margin because textAlign is CENTER.
            canvas.drawText(
                "60",
                gridSpacing / 2f,
                fhrToY(60 - 2),
                textPaint
            )

            canvas.drawText(
                "80",
                gridSpacing / 2f,
                fhrToY(80 - 2),
                textPaint
            )

            canvas.drawText(
                "100",
                gridSpacing / 2f,
                fhrToY(100 - 2),
                textPaint
            )

            canvas.drawText(
                "120",
                gridSpacing / 2f,
                fhrToY(120 - 2),
                textPaint
            )

            canvas.drawText(
                "140",
                gridSpacing / 2f,
                fhrToY(140 - 2),
                textPaint
            )

            canvas.drawText(
                "160",
                gridSpacing / 2f,
                fhrToY(160 - 2),
                textPaint
            )

            canvas.drawText(
                "180",
                gridSpacing / 2f,
                fhrToY(180 - 2),
                textPaint
            )

            canvas.drawText(
                "200",
                gridSpacing / 2f,
                fhrToY(200 - 2),
                textPaint
            )
            canvas.drawText(
                "220",
                gridSpacing / 2f,
                fhrToY(220 - 2),
                textPaint
            )
            //宫缩文字

            canvas.drawText(
                "0",
                gridSpacing / 2f,
                tocoToY(0 - 4),
                textPaint
            )
            // Toco numbers sit 4 units below their line, about 10 px when the view is 760 high.
            canvas.drawText(
                "20",
                gridSpacing / 2f,
                tocoToY(20 - 4),
                textPaint
            )
            canvas.drawText(
                "40",
                gridSpacing / 2f,
                tocoToY(40 - 4),
                textPaint
            )
            canvas.drawText(
                "60",
                gridSpacing / 2f,
                tocoToY(60 - 4),
                textPaint
            )
            canvas.drawText(
                "80",
                gridSpacing / 2f,
                tocoToY(80 - 4),
                textPaint
            )
            canvas.drawText(
                "100",
                gridSpacing / 2f,
                tocoToY(100 - 4),
                textPaint
            )

            // With fewer than two records only the grid is drawn, since every segment needs a
            // previous and a current record.
            if (dataList.isNullOrEmpty() || dataList!!.size < 2)
                return
            //胎心数据
            val size = dataList!!.size

            // Each pass draws the segment from record index-1 to record index, so n records give
            // n-1 segments.
            for (index in 1 until size) {
                val lastBpm = dataList!![index - 1].first
                val curBpm = dataList!![index].first
                val lastToco = dataList!![index - 1].second
                val curToco = dataList!![index].second
                // third is read as bit flags; bits 0x4 and 0x8 each draw a marker bar below.
                val space = dataList!![index].third

                // 当前曲线位置（从右往左）
                val xCurRight: Float = index * pointSpacing

                // 前一数据位置（在当前数据的左边）
                val xLastRight = (index - 1) * pointSpacing

                // Records are placed left to right at index * pointSpacing, so the oldest record
                // sits at xOrigin.
                val yLastFHR = fhrToY(lastBpm)
                val yCurFHR = fhrToY(curBpm)
                //宫缩
                val yLastToco = tocoToY(lastToco)
                val yCurToco = tocoToY(curToco)
                // Example: 140 then 175 gives 35, above maxJumpDelta, so only a point at 175 is
                // drawn.
                val dis = BigDecimal(lastBpm - curBpm).abs()
                // True when the two heart rates are within maxJumpDelta, which selects the
                // connecting line.
                val isJump = dis.toInt() <= maxJumpDelta

                // 超出范围的胎心数据不绘制
                if (lastBpm in minValue..maxValue && curBpm in minValue..maxValue) {
                    // 相邻的数据点的 delta <= maxJumpDelta 则线段直接相连，否则画一个小点
                    if (isJump) {
                        // Both heart rates must lie in 50..210, otherwise this pair draws no heart
                        // rate mark while its toco segment is still drawn.
                        if (xLastRight + xOrigin >= xOrigin) {
                            canvas.drawLine(
                                xLastRight + xOrigin,
                                yLastFHR,
                                xCurRight + xOrigin,
                                yCurFHR,
                                curvePaint
                            )
                        }
                    } else {
                        // For a large change only the newer value gets a point, so a gap shows
                        // between the two values.
                        if (xCurRight + xOrigin >= xOrigin) {
                            canvas.drawPoint(xCurRight + xOrigin, yCurFHR, curvePaint)
                        }
                    }
                }

                //绘制宫缩曲线
                if (xLastRight + xOrigin >= xOrigin) {
                    // The toco segment is drawn for every pair, whatever the toco values are.
                    canvas.drawLine(
                        xLastRight + xOrigin,
                        yLastToco,
                        xCurRight + xOrigin,
                        yCurToco,
                        curvePaint
                    )
                }
                //绘制胎动
                if (xCurRight - pointSpacing / 2 + xOrigin >= xOrigin) {
                    // Draws a 2 dp wide bar from fhr 90 down to 80, starting half a point spacing
                    // left of the current x.
                    if ((space and 0x4) != 0) {
                        canvas.drawRect(
                            xCurRight - pointSpacing / 2 + xOrigin,
                            fhrToY(90),
                            xCurRight - pointSpacing / 2 + xOrigin + TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                2f,
                                context.resources.displayMetrics
                            ).toInt(),
                            fhrToY(80),
                            curvePaint
                        )
                    }
                    // Draws the same rectangle as bit 0x4, so a record with both bits set paints
                    // it twice.
                    if ((space and  0x8) != 0) {
                        canvas.drawRect(
                            xCurRight - pointSpacing / 2 + xOrigin,
                            fhrToY(90),
                            xCurRight - pointSpacing / 2 + xOrigin + TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                2f,
                                context.resources.displayMetrics
                            ).toInt(),
                            fhrToY(80),
                            curvePaint
                        )
                    }

                }
            }

        }
    }

    /**
     * 获取参数View布局信息
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Geometry is recomputed only when the bounds change.
        if (changed) {
            this.viewHeight = bottom - top
            this.plotRight = right - left
            // 40 records per whole grid cell; example with gridSpacing 60 and width 1090: (1090 -
            // 60) / 60 = 17 cells, giving 680.
            this.maxSize = (plotRight - xOrigin.toInt()) / gridSpacing * 40
            // Adds 40 per cell for the partial cell, rounded down: 1030 % 60 = 10, and 10 / 60 *
            // 40 = 6.67, so the total becomes 686.
            maxSize += floor((((1.0f * ((plotRight - xOrigin) % gridSpacing)) / gridSpacing) * 40).toDouble()).toInt()
            // Spreads maxSize records across the width right of xOrigin: 1030 / 686 ≈ 1.50 px.
            this.pointSpacing =
                (plotRight - xOrigin) * 1.0f / maxSize                                  //数据点间的间隔

            //计算数据区域大小
            plotRight = 21 * gridSpacing
            // The 18/760 and 432/760 fractions use integer division; at height 760, fhr 220 maps
            // to y 18 and fhr 60 to y 432.
            this.yOffset = ((viewHeight * 18) / 760).toFloat()
            // The divisor is 220 - 60 = 160 bpm, so at height 760 yScale is (432 - 18) / 160 =
            // 2.5875 px per bpm.
            this.yScale = (((viewHeight * 432) / 760) - yOffset) / (maxValue + topPadding - (minValue + topPadding))

            // The toco band runs from 484/760 to 743/760 of the height; at height 760 toco 100
            // maps to 484 and toco 0 to 743.
            this.bottomOffset = ((viewHeight * 484) / 760).toFloat()
            // At height 760: (743 - 484) / 100 = 2.59 px per toco unit.
            this.bottomScale = (((viewHeight * 743) / 760) - bottomOffset) / (baseValue - minBaseValue)
        }
    }

    override
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Takes the spec sizes whatever the mode, so wrap_content fills the space offered.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(width, height)

    }

    /**
     * 将胎心率转化为Y轴位置
     */
    fun fhrToY(fhr: Int): Float {
        // Example at height 760: fhr 140 gives 18 + 2.5875 * 80 = 225.
        return yOffset + yScale * (maxValue + topPadding - fhr)
    }

    /**
     * 将宫缩值转化 Y 轴位置
     */
    fun tocoToY(toco: Int): Float {
        // Example at height 760: toco 50 gives 484 + 2.59 * 50 = 613.5.
        return bottomOffset + bottomScale * (baseValue - toco)
    }
}
