/*
 * Draws a round gauge: a 275° background arc and, over it, a progress arc whose length is
 * currentStep/maxStep of those 275°. The progress arc is painted with a five-colour SweepGradient,
 * rotated so the colours run along the arc. setCurrentStep and setMaxStep are synchronized and can
 * be called from any thread; only setCurrentStep posts a redraw. onMeasure always makes the view
 * square, using the smaller of the two offered sizes.
 */
package com.pelnonix.yunwei.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View

import com.pelnonix.yunwei.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class JaundiceValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Stroke width of the background arc, and the inset both arcs use to keep their strokes inside
     * the view.
     */
    private val strokeWidth: Int
    private val backgroundPaint: Paint
    private val progressPaint: Paint

    private val gradientColors = intArrayOf(
        resources.getColor(R.color.color0486FE),
        resources.getColor(R.color.color0CE078),
        resources.getColor(R.color.colorB3EF07),
        resources.getColor(R.color.colorEE690A),
        resources.getColor(R.color.colorF9051A)
    )
    /**
     * Filled in init with 0, 0.35, 0.4, 0.5 and 1, the places where each of gradientColors sits
     * around the sweep.
     */
    private val gradientPositions: FloatArray = floatArrayOf(0f, 0f, 0f, 0f, 0f)

    /**
     * The progress arc is full when currentStep equals maxStep.
     */
    private var maxStep = 428

    private var currentStep = 0

    /**
     * A US locale keeps "." as the decimal separator, so the strings made in init parse back with
     * toFloat.
     */
    var df = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.JaundiceValueView)
        val progressColor = typedArray.getColor(R.styleable.JaundiceValueView_ui_progress_color, resources.getColor(R.color.colorFAF7E7))
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.JaundiceValueView_ui_stroke_width, 10)
        val textColor = typedArray.getColor(R.styleable.JaundiceValueView_ui_text_color, resources.getColor(R.color.colorWhite))
        val textSize = typedArray.getDimensionPixelSize(R.styleable.JaundiceValueView_ui_text_size, 5)
        typedArray.recycle()
        backgroundPaint = Paint()
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = progressColor
        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = strokeWidth.toFloat()
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        progressPaint = Paint()
        progressPaint.isAntiAlias = true
        // The progress arc's stroke width comes from ui_text_size (default 5 px), not from
        // ui_stroke_width.
        progressPaint.strokeWidth = textSize.toFloat()
        progressPaint.strokeCap = Paint.Cap.ROUND
        progressPaint.style = Paint.Style.STROKE
        val valuePaint = Paint()
        valuePaint.isAntiAlias = true
        // 值
        valuePaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, resources.displayMetrics)
        gradientPositions[0] = df.format(0.00).toFloat()
        gradientPositions[1] = df.format(0.35).toFloat()
        gradientPositions[2] = df.format(0.4).toFloat()
        gradientPositions[3] = df.format(0.50).toFloat()
        gradientPositions[4] = df.format(1.00).toFloat()
    }

    @Synchronized
    fun setCurrentStep(value: Int) {
        currentStep = value
        postInvalidate()
    }

    @Synchronized
    fun setMaxStep(value: Int) {
        // Sets the value without a redraw; the new maximum is used at the next onDraw.
        maxStep = value
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fun drawBackground() {
            //绘制背景
            val rectFBG = RectF()
            // Insetting by half the stroke keeps the stroke, which is centred on the oval's edge,
            // inside the view.
            rectFBG.left = (strokeWidth / 2).toFloat() // 左上角x
            rectFBG.right = (width - strokeWidth / 2).toFloat() // 右下角x
            rectFBG.top = (strokeWidth / 2).toFloat() // 左上角y
            rectFBG.bottom = (height - strokeWidth / 2).toFloat() // 右下角y
            // Angles run clockwise from 3 o'clock, so the arc starts at 135° and sweeps 275° to
            // 410°, which is 50°, leaving a 85° gap at the bottom.
            canvas.drawArc(
                rectFBG,
                135f,
                275f,
                false,
                backgroundPaint
            )
        }
        drawBackground()
        fun drawProgress() {
            val rectFProgress = RectF()
            rectFProgress.left = (strokeWidth / 2).toFloat() // 左上角x
            rectFProgress.right = (width - strokeWidth / 2).toFloat() // 右下角x
            rectFProgress.top = (strokeWidth / 2).toFloat() // 左上角y
            rectFProgress.bottom = (height - strokeWidth / 2).toFloat() // 右下角y
            // 绘制进度
            val sweept =
                currentStep.toFloat() / maxStep.toFloat() * 275f

            Log.d("JaundiceValueView", "sweepAngle$sweept")

            val shader: Shader = SweepGradient(
                rectFProgress.centerX(),
                rectFProgress.centerY(),
                gradientColors, gradientPositions
            )
            // A SweepGradient starts at 3 o'clock, and a 90° rotation moves that start to 6
            // o'clock. The arc then spans gradient fractions 45/360 = 0.125 to 320/360 ≈ 0.889, so
            // its start and end show those parts of the colour ramp.
            val gradientMatrix = Matrix()
            gradientMatrix.setRotate(
                90f,
                rectFProgress.centerX(),
                rectFProgress.centerY()
            )
            shader.setLocalMatrix(gradientMatrix)
            progressPaint.shader = shader

            canvas.drawArc(
                rectFProgress, 135f,
                sweept, false, progressPaint
            )
        }
        drawProgress()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // Size modes are not used; offered sizes of 300 wide and 500 high give a 300x300 view.
        val size = if (widthSize >= heightSize) heightSize else widthSize
        setMeasuredDimension(size, size)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
    }


}
