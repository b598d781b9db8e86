package com.pelnonix.yunwei.modules.fetalHeart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.pelnonix.yunwei.R
import app.timing.ElapsedTimer

/**
 * Replay trace of a saved monitoring record: fetal heart rate (50-210 bpm, upper part) and toco
 * (0-100, lower part), one record per 500 ms of audio. A cursor marks the play position; dragging
 * sideways moves it and reports the new position in ms to the [ProgressListener].
 */
class PlayView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Told the play position in ms whenever the user drags the trace.
     */
    interface ProgressListener {
        fun onProgress(progress: Int)
    }

    private val pointSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, resources.displayMetrics)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.resources.getColor(R.color.skin_fetal_grey_line); strokeWidth = 1f }
    private val areaPaint = Paint().apply { color = context.resources.getColor(R.color.skin_fetal_band_hr_area) }
    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = context.resources.getColor(R.color.green_0FB472)
        strokeWidth = context.resources.getDimension(R.dimen.mon_curve_line)
    }
    private val cursorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED; strokeWidth = 3f }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics)
    }

    private var datas: List<ElapsedTimer.ElapsedRecord>? = null
    private var mediaPlayer: MediaPlayer? = null
    private var listener: ProgressListener? = null

    /** Play position in ms. */
    private var timeMs = 0
    private var lastTouchX = 0f

    fun setDatas(datas: List<ElapsedTimer.ElapsedRecord>?) {
        this.datas = datas
        invalidate()
    }

    fun setMediaPlay(mediaPlayer: MediaPlayer?) {
        this.mediaPlayer = mediaPlayer
    }

    fun setTime(timeMs: Int) {
        this.timeMs = timeMs
        invalidate()
    }

    fun setNotifycrolledListener(listener: ProgressListener?) {
        this.listener = listener
    }

    private fun fhrToY(fhr: Int): Float {
        val top = paddingTop.toFloat()
        val bottom = height * 0.65f
        return bottom - (fhr - 50) * (bottom - top) / 160f
    }

    private fun tocoToY(toco: Int): Float {
        val top = height * 0.72f
        val bottom = height - paddingBottom.toFloat()
        return bottom - toco * (bottom - top) / 100f
    }

    /** x of record [index] with the cursor kept in the middle of the view. */
    private fun indexToX(index: Int): Float = width / 2f + (index - timeMs / 500f) * pointSpacing

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // normal fetal heart band and grid
        canvas.drawRect(0f, fhrToY(160), width.toFloat(), fhrToY(110), areaPaint)
        for (fhr in 60..210 step 30) {
            canvas.drawLine(0f, fhrToY(fhr), width.toFloat(), fhrToY(fhr), gridPaint)
            canvas.drawText(fhr.toString(), 4f, fhrToY(fhr) - 2, textPaint)
        }
        for (toco in 0..100 step 25) {
            canvas.drawLine(0f, tocoToY(toco), width.toFloat(), tocoToY(toco), gridPaint)
        }
        val list = datas
        if (list != null && list.size > 1) {
            for (i in 1 until list.size) {
                val x0 = indexToX(i - 1)
                val x1 = indexToX(i)
                if (x1 < 0 || x0 > width) continue
                val last = list[i - 1]
                val cur = list[i]
                if (last.first in 50..210 && cur.first in 50..210) {
                    canvas.drawLine(x0, fhrToY(last.first), x1, fhrToY(cur.first), curvePaint)
                }
                canvas.drawLine(x0, tocoToY(last.second), x1, tocoToY(cur.second), curvePaint)
                // fetal movement marks (bits 0x4 auto, 0x8 self)
                if (cur.third and 0xC != 0 || cur.status == 1) {
                    canvas.drawRect(x1 - 2, fhrToY(90), x1 + 2, fhrToY(80), curvePaint)
                }
            }
        }
        canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), cursorPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val list = datas ?: return false
        // Dragging is ignored while the audio plays; the seek bar is disabled then as well.
        if (mediaPlayer?.isPlaying == true) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouchX = event.x
            MotionEvent.ACTION_MOVE -> {
                val records = ((lastTouchX - event.x) / pointSpacing).toInt()
                if (records != 0) {
                    lastTouchX = event.x
                    val max = (list.size - 1).coerceAtLeast(0) * 500
                    timeMs = (timeMs + records * 500).coerceIn(0, max)
                    invalidate()
                    listener?.onProgress(timeMs)
                }
            }
        }
        return true
    }
}
