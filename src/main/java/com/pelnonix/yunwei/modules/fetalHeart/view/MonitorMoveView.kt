/*
 * Draws a horizontally scrolling chart of two traces from a list of ElapsedRecord: the first value
 * is plotted in an upper heart-rate area and the second in a lower area scaled 0 to 100. onLayout
 * turns the view size into the record capacity dataNum, the per-record width pointWidth and the
 * vertical scales that hrToY and tocoToY use, so drawing depends on a layout pass having run.
 * addBeat appends records; once the list fills dataNum it requests a layout, and onLayout then
 * grows dataNum and maxScrollX by 120 records and scrolls to the newest data. Touch handling moves
 * scrollX within 0..maxScrollX by dragging and by a Scroller fling that computeScroll plays out.
 * The caller must assign dataList before adding records.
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
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.Scroller
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.BuildConfig
import app.timing.ElapsedTimer
import java.math.BigDecimal
import java.util.LinkedList
import kotlin.math.abs

/**
 * All record positions are in content coordinates starting at startX; scrolling is done with the
 * View scroll offset rather than by moving the data.
 */
class MonitorMoveView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    //界面像素间距
    private val gridStep: Int
    /**
     * Largest heart-rate change between neighbouring records that is joined by a line; a bigger
     * change draws only a point at the new value.
     */
    private val jumpThreshold = 30
    private val hrMaxValue = 210
    private val hrMinValue = 50
    private val tocoMaxValue = 100
    /**
     * Added to the heart-rate bounds for the grid, so vertical grid lines run from hrToY(220) down
     * to hrToY(60), and hrToY maps 220 to hrTopY.
     */
    private val paddingOffset = 10
    /**
     * Left null, addBeat drops records (the null check throws inside its try) and onDraw draws
     * only the grid.
     */
    var dataList: LinkedList<ElapsedTimer.ElapsedRecord>? = null
    private var gridPaint: Paint
    private var lightGridPaint: Paint?
    private var linePaint: Paint
    private var bandPaint: Paint
    var textPaint: Paint
    var screenWidth: Int
    /**
     * Recomputed from the width in onLayout and grown by 120 each time the data fills it; the
     * vertical grid and minute labels are counted from it.
     */
    var dataNum = 360 // 画图用的数据个数
    /**
     * Left margin one grid step wide kept for the y-axis labels; every x coordinate of grid and
     * data is shifted by it.
     */
    internal var startX = 0f
    /**
     * White paint that covers the label margin after the data is drawn, so scrolled data does not
     * show under the y labels.
     */
    private var textPaintOverlay: Paint?

    internal val scroller: Scroller?
    var last = 0
    /**
     * Starts at 0, so no scrolling is possible until onLayout grows it after the data outgrows the
     * view.
     */
    internal var maxScrollX = 0
    internal val velocityTracker: VelocityTracker
    /**
     * Horizontal pixels per record; record i is drawn at startX + i * pointWidth.
     */
    var pointWidth = 2f
    /**
     * Set by addBeat and cleared by the next onLayout that grows the chart.
     */
    var isNewViewLength = false

    //最新数据
    internal var lastBeat: ElapsedTimer.ElapsedRecord? = null

    /**
     * Together with the four fields below it this is set only when onLayout sees a size change;
     * before that hrToY and tocoToY return 0.
     */
    var viewHeight = 0
    private var hrTopY = 0f
    private var hrScale = 0f
    private var tocoTopY = 0f
    private var tocoScale = 0f

    init {
        // 20 dp in pixels, truncated; at a density of 2.0 this is 40 px.
        gridStep = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics
        )
            .toInt() //格子的大小
        startX = gridStep.toFloat()
        scroller = Scroller(context)
        velocityTracker = VelocityTracker.obtain()
        // Stroke width in dp for the thick grid lines on minute boundaries.
        val fetal = 1f

        val lineWidth = context.resources.getDimension(R.dimen.fetal_line_w) // 线宽度

        // 画网格线
        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.skin_fetal_thick_grey_line)
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, fetal, context.getResources().getDisplayMetrics()
            )
                .toInt().toFloat()

        }

        lightGridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.skin_fetal_grey_line)
            strokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.resources.displayMetrics
            )
                .toInt().toFloat()
        }

        // 画线
        linePaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            color = context.resources.getColor(R.color.skin_fetal_blue)
            strokeWidth = lineWidth
        }

        val bm_left = BitmapFactory.decodeResource(
            resources, R.mipmap.fetal_beat_zd
        )

        val bm_right = BitmapFactory.decodeResource(
            resources, R.mipmap.fetal_toco_reset_mark
        )
        //FHR 阴影部分
        bandPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.skin_fetal_band_hr_area)
        }
        screenWidth = resources.displayMetrics.widthPixels

        //坐标轴字体
        textPaint = Paint().apply {
            // Text size is chosen by the screen width in pixels: below 800 it is 18 px, otherwise
            // 28 px.
            if (screenWidth < 800) {
                textSize = 18f
            } else {
                textSize = 28f
            }
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            strokeWidth = 2f
        }

        //遮盖上方非数据区域画笔
        textPaintOverlay = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.resources.getColor(R.color.skin_fetal_white)

        }
    }

    /**
     * Synchronized on the view instance, so concurrent addBeat calls append one record at a time.
     */
    @Synchronized
    fun addBeat(record: ElapsedTimer.ElapsedRecord) {
        // Set before the list is touched, so lastBeat holds the record even if the append below
        // throws.
        lastBeat = record
        try {
            if (dataList!!.size != 0) {
                // Example: with dataNum 360 and 360 records stored, the flag is set and this
                // record makes 361, which satisfies onLayout's size > dataNum check, so dataNum
                // becomes 480.
                if (dataList!!.size >= dataNum) {
                    isNewViewLength = true
                    if (BuildConfig.DEBUG) {
                        Log.d("Log", "move addbeat")
                    }
                    this@MonitorMoveView.requestLayout()
                }
            }
            // A null dataList throws here; the catch below logs it, the record is not stored and
            // invalidate still runs.
            dataList!!.add(record)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        this@MonitorMoveView.invalidate()
        if (BuildConfig.DEBUG) {
            Log.d("Log", "dataSize = " + dataList?.size)
        }
    }

    /**
     * Called while the view draws; scrollTo invalidates when the position changes, which keeps
     * this running until the fling ends.
     */
    override fun computeScroll() {
        if (scroller == null) {
            return
        }
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
        }
    }

    /**
     * Returns true for every event, so the whole gesture comes to this view and onTouchEvent is
     * not used.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        var offsetX: Int
        velocityTracker.addMovement(ev)
        // ANDing action with actionMasked gives the same bits as actionMasked, so pointer-index
        // bits do not affect the match.
        when (ev.action and ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                last = ev.x.toInt()
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "move down last = $last")
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX: Float = ev.x
                var distance: Float = abs(moveX - last)

                // The new offset is the current scroll plus the reversed finger movement: a 30 px
                // drag to the left from scrollX 100 gives 130; last is then reset so each move is
                // relative.
                offsetX = scrollX
                offsetX += (last - moveX.toInt())
                last = moveX.toInt()

                // 从0-maxScrollX 才让其滑动
                if (offsetX < 0) {
                    // Clamped to 0..maxScrollX so the chart cannot scroll before the first record
                    // or past the end of the grown area.
                    offsetX = 0
                } else if (offsetX > maxScrollX) {
                    offsetX = maxScrollX
                }
                if (offsetX >= 0) {
                    this.setPostion(offsetX)
                }
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "move move offX = $offsetX")
                }

            }

            MotionEvent.ACTION_UP -> {
                // Velocity is measured in pixels per 500 ms.
                velocityTracker.computeCurrentVelocity(500)
                val velocityX = velocityTracker.xVelocity
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "move computeVelocity velocityX = $velocityX")
                }
                offsetX = scrollX
                // The velocity is negated because a leftward swipe (negative x velocity) must
                // raise scrollX; the fling is bounded to 0..maxScrollX on x and fixed at 0 on y.
                scroller?.fling(offsetX, 0, -velocityX.toInt(), 0, 0, maxScrollX, 0, 0)
                invalidate()

            }
        }
        return true
    }

    /**
     * Drawing order matters: minute labels and grid first, then the band and horizontal lines,
     * then the traces, and last the white margin and y labels so they sit on top of the data.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The shaded band spans heart-rate values 110 (160 - 50) to 160, the rows between the grid
        // lines at those values.
        val wHr = 160
        val wHrData = 50
        // Minute labels are three grid cells plus 1 px apart.
        val x_hor_num_left = 1 + gridStep * 3
        val offsetRight = 3
        // Each cell holds 40 records and a minute is three cells, so dataNum 360 gives 9 cells, 3
        // minutes, plus offsetRight 3 = 6 labels.
        var drawXAxis = dataNum / 40 / 3 + offsetRight

        for (i in 0 until drawXAxis) {
            val xAxisLabelX = i * x_hor_num_left + startX

            // Labels sit halfway between the toco top line (98) and the heart-rate bottom line
            // (58), in the gap between the two chart areas.
            val xyAxis = tocoToY(98)
            val mid399ToSy = hrToY(paddingOffset+48)
            val b = (xyAxis + mid399ToSy) / 2
            canvas.drawText("${i}min", xAxisLabelX, b.toFloat(), textPaint) //画下方X轴刻度
        }

        // One vertical line per cell; 6 labels give 18 lines, and every third (i % 3 == 0) uses
        // the thick paint to mark a minute.
        drawXAxis *= 3 // 加入图从左边部分一直画到整个View的长度
        for (i in 0 until drawXAxis) {
            if (i * gridStep + startX >= startX) {
                if (i % 3 == 0) {
                    canvas.drawLine(
                        i * gridStep + startX,
                        hrToY(paddingOffset+hrMaxValue),
                        i * gridStep + startX,
                        hrToY(paddingOffset+hrMinValue),
                        gridPaint
                    )

                    canvas.drawLine(
                        i * gridStep + startX,
                        tocoToY(tocoMaxValue),
                        i * gridStep + startX,
                        tocoToY(0),
                        gridPaint
                    )
                } else {
                    canvas.drawLine(
                        i * gridStep + startX,
                        hrToY(paddingOffset+hrMaxValue),
                        i * gridStep + startX,
                        hrToY(paddingOffset+hrMinValue),
                        lightGridPaint
                    )

                    canvas.drawLine(
                        i * gridStep + startX,
                        tocoToY(tocoMaxValue),
                        i * gridStep + startX,
                        tocoToY(0),
                        lightGridPaint
                    )
                }
            }
        }

        //画胎心带
        canvas.drawRect(
            startX + 0,
            hrToY(wHr),
            (drawXAxis * gridStep).toFloat(),
            hrToY(wHr-wHrData),
            bandPaint
        )

//        画中间横网格线
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue),
            lightGridPaint
        )
        // Horizontal heart-rate lines are 20 units apart, from 60 up to 220.
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 20),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 20),
            lightGridPaint
        )
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 40),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 40),
            lightGridPaint
        )
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 60),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 60),
            lightGridPaint
        )
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 80),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 80),
            lightGridPaint
        )

        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 100),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 100),
            lightGridPaint
        )
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 120),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 120),
            lightGridPaint
        )
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 140),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 140),
            lightGridPaint
        )
        canvas.drawLine(
            startX.toFloat(),
            hrToY(paddingOffset+hrMinValue + 160),
            (drawXAxis * gridStep).toFloat(),
            hrToY(paddingOffset+hrMinValue + 160),
            lightGridPaint
        )

//        画底横网格线
        canvas.drawLine(
            startX,
            tocoToY(0),
            (drawXAxis * gridStep).toFloat(),
            tocoToY(0),
            lightGridPaint
        )

        // Toco lines are 20 units apart, from 0 up to 100.
        canvas.drawLine(
            startX,
            tocoToY(20),
            (drawXAxis * gridStep).toFloat(),
            tocoToY(20),
            lightGridPaint
        )
        canvas.drawLine(
            startX,
            tocoToY(40),
            (drawXAxis * gridStep).toFloat(),
            tocoToY(40),
            lightGridPaint
        )
        canvas.drawLine(
            startX,
            tocoToY(60),
            (drawXAxis * gridStep).toFloat(),
            tocoToY(60),
            lightGridPaint
        )
        canvas.drawLine(
            startX,
            tocoToY(80),
            (drawXAxis * gridStep).toFloat(),
            tocoToY(80),
            lightGridPaint
        )
        canvas.drawLine(
            startX,
            tocoToY(tocoMaxValue),
            (drawXAxis * gridStep).toFloat(),
            tocoToY(tocoMaxValue),
            lightGridPaint!!
        )

        // Without data, onDraw returns here, so the white margin and y labels below are not drawn
        // either.
        var i = 0
        if (dataList == null) {
            return
        }

        // Y labels are drawn 2 units below their heart-rate line (58 for 60) and tocoNumber (4)
        // units below their toco line.
        val fhr = 58
        val tocoNumber = 4
        // The white margin stops 2 px short of startX.
        val offsetLeft = 2f
        val beat = dataList!!.size
        i = 1
        while (i < beat) {
            val preHr: Int = dataList!![i - 1].first
            val curHr: Int = dataList!![i].first
            val preToco = dataList!![i - 1].second
            val curToco = dataList!![i].second

            // Each segment joins record i-1 to record i, so a list of n records draws n-1
            // segments.
            val pointStartX = pointWidth * (i - 1)
            val pointStopX = pointWidth * i
            val fhrUpperY = hrToY(preHr)
            val fhrLowerY = hrToY(curHr)
            val tocoUpperY = tocoToY(preToco)
            val tocoLowerY = tocoToY(curToco)

            // Example: 140 to 165 differs by 25, within the threshold, so a line is drawn; 140 to
            // 180 differs by 40, so only a point at 180 is drawn.
            val jump = BigDecimal(preHr - curHr).abs().toInt() <= jumpThreshold
            // Both ends must be within 50..210; a record outside that range breaks the heart-rate
            // trace at that point.
            if (preHr in 50..210 && curHr in 50..210) {
                if (jump) {
                    if (pointStartX + startX >= startX) {
                        canvas.drawLine(
                            pointStartX + startX,
                            fhrUpperY,
                            pointStopX + startX,
                            fhrLowerY,
                            linePaint
                        )
                    }
                } else {
                    if (pointStopX + startX >= startX) {
                        canvas.drawPoint(
                            pointStopX + startX,
                            fhrLowerY,
                            linePaint
                        )
                    }
                }
            }

            // The toco trace has no range check and is drawn for every pair.
            if (pointStartX + startX >= startX) {
                canvas.drawLine(
                    pointStartX + startX,
                    tocoUpperY,
                    pointStopX + startX,
                    tocoLowerY,
                    linePaint
                )
            }

            if (pointStopX - pointWidth / 2 +startX >= startX) {
                // Bit 0x04 of the third value draws a mark pointWidth wide between heart-rate 200
                // and 190, centred on the record.
                if (dataList!![i].third and 0x04 != 0) {
                    canvas.drawRect(
                        pointStopX - pointWidth / 2 +startX,
                        hrToY(200),
                        pointStopX + pointWidth / 2 +startX,
                        hrToY(190),
                        linePaint
                    )
                }
                // Bit 0x08 draws a 2 dp wide mark between heart-rate 90 and 80, starting half a
                // point left of the record.
                if (dataList!![i].third and 0x08 != 0) {
                    canvas.drawRect(
                        pointStopX - pointWidth / 2 +startX,
                        hrToY(90),
                        pointStopX - pointWidth / 2 +startX + TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            2f,
                            context.resources.displayMetrics
                        ).toInt(),
                        hrToY(80),
                        linePaint
                    )
                }
            }
            i++
        }
        // Both rectangles and all labels are offset by scrollX so they stay at the left edge on
        // screen; the first covers the margin from the top down to hrToY(58), the second from 5 px
        // above the toco top to the bottom.
        if (true) {
            canvas.drawRect(
                scrollX + 0f,
                0f,
                scrollX + startX - offsetLeft,
                hrToY(60 - 2),
                textPaintOverlay!!
            )

            canvas.drawRect(
                scrollX + 0f,
                tocoToY(tocoMaxValue)-5,
                scrollX + startX - offsetLeft,
                viewHeight.toFloat(),
                textPaintOverlay!!
            )
            //遮盖后打印

            //打印左y刻度数值
            canvas.drawText(
                "60", scrollX + gridStep / 2f, hrToY(fhr), textPaint
            )
            canvas.drawText(
                "80", scrollX + gridStep / 2f, hrToY(fhr + 20), textPaint
            )

            canvas.drawText("100", scrollX + gridStep / 2f, hrToY(98), textPaint)

            canvas.drawText("120", scrollX + gridStep / 2f, hrToY(118), textPaint)

            canvas.drawText("140", scrollX + gridStep / 2f, hrToY(138), textPaint)

            canvas.drawText("160", scrollX + gridStep / 2f, hrToY(158), textPaint)

            canvas.drawText("180", scrollX + gridStep / 2f, hrToY(178), textPaint)

            canvas.drawText("200", scrollX + gridStep / 2f, hrToY(198), textPaint)

            canvas.drawText("220", scrollX + gridStep / 2f, hrToY(218), textPaint)
            //打印宫压y刻度数值


            canvas.drawText("0", scrollX + gridStep / 2f, tocoToY(0 - tocoNumber), textPaint)
            canvas.drawText("20", scrollX + gridStep / 2f, tocoToY(20 - tocoNumber), textPaint)
            canvas.drawText("40", scrollX + gridStep / 2f, tocoToY(40 - tocoNumber), textPaint)
            canvas.drawText("60", scrollX + gridStep / 2f, tocoToY(60 - tocoNumber), textPaint)
            canvas.drawText("80", scrollX + gridStep / 2f, tocoToY(80 - tocoNumber), textPaint)
            canvas.drawText("100", scrollX + gridStep / 2f, tocoToY(100 - tocoNumber), textPaint)
        }

    }

    /**
     * Has two paths: growing the chart after addBeat, or recomputing scales on a size change; the
     * growth path returns early and skips the recomputation.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isNewViewLength && dataList != null && dataList!!.isNotEmpty() && dataList!!.size > dataNum) {
            isNewViewLength = false
            // 120 more records extend maxScrollX by 120 * pointWidth; with pointWidth 2.5 that is
            // 300 px.
            this.dataNum = this.dataNum + 120
            this.maxScrollX =
                this.maxScrollX + (pointWidth * 120).toInt()
            if (BuildConfig.DEBUG) {
                Log.d(
                    "Log",
                    "move onLayout maxSize = " + dataNum + " dataList = " + dataList!!.size
                )
            }
            // Jumps to the end of the grown area so the newest records are in view.
            scrollTo(this.maxScrollX, 0)
            if (BuildConfig.DEBUG) {
                Log.d("Log", "move scrollEnd lineWidth = $maxScrollX")
            }
            return
        }

        if (changed) {
            viewHeight = bottom - top
            val viewWidth = right - left

            // Whole cells times 40 records, plus the part of a partial cell below. Example: width
            // 1010 and startX 40 give 970 px, 24 cells of 40 px, so 960; the 10 px left over is
            // 0.25 of a cell, adding floor(0.25 * 40) = 10, so dataNum = 970 and pointWidth = 970
            // / 970 = 1.0.
            dataNum = (viewWidth - this.startX.toInt()) / gridStep * 40 // 横向展示格子

            //处理宽度无法被整除的数据
            val xWidthPercent = (viewWidth - startX) % gridStep * 1f / gridStep
            dataNum += Math.floor((xWidthPercent * 40).toDouble()).toInt()

            pointWidth = (viewWidth - startX) * 1.0f / dataNum

            // Heights follow a 760-unit reference: heart rate fills 18..432 and toco 484..743.
            // Integer division truncates first. With viewHeight 760, hrScale = (432 - 18) / 160 =
            // 2.5875, so hrToY(220) = 18 and hrToY(60) = 432.
            hrTopY = (viewHeight * 18 / 760).toFloat()
            hrScale =
                (viewHeight * 432 / 760 - hrTopY) / (hrMaxValue + paddingOffset - (hrMinValue + paddingOffset))
            // With viewHeight 760, tocoScale = (743 - 484) / 100 = 2.59, so tocoToY(100) = 484 and
            // tocoToY(0) = 743.
            tocoTopY = (viewHeight * 484 / 760).toFloat()
            tocoScale = (viewHeight * 743 / 760 - tocoTopY) / (tocoMaxValue - 0)
        }
    }

    /**
     * Uses both spec sizes whatever the mode, so under wrap_content the view takes the full size
     * the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(widthSize, heightSize)

    }

    private fun setPostion(offsetX: Int) {
        this.scrollTo(offsetX, 0)
    }

    /**
     * Linear and inverted: each unit above 220 - hr moves down by hrScale pixels, so higher values
     * are drawn higher up.
     */
    fun hrToY(hr: Int): Float { // 按视图显示范围，胎心范围在输入参数上应圄在50-210之间
        return hrTopY + hrScale * (hrMaxValue + paddingOffset - hr)
    }

    /**
     * Same mapping for the lower area: 100 maps to tocoTopY and each unit less moves down by
     * tocoScale.
     */
    fun tocoToY(toco: Int): Float { // 按视图显示范围，宫压范围在输入参数上应圄在0-100之间
        return tocoTopY + tocoScale * (tocoMaxValue - toco)
    }

}
