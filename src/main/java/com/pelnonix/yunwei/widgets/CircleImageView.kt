/*
 * Draws its image as a circle with a stroked ring around it. Each image setter turns the drawable
 * into a Bitmap, stores it in image and calls updateShader. updateShader builds a BitmapShader,
 * scales it center-crop into the area inside the border and works out both radii. onDraw then
 * paints a filled circle with that shader and a stroked circle for the border. updateShader sets
 * pendingSetup and returns while ready is false, and init runs it once ready is set. Only the
 * CENTER_CROP scale type is accepted.
 */
package com.pelnonix.yunwei.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import com.pelnonix.yunwei.R

import kotlin.math.min

class CircleImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {

    companion object {
        private val defaultScaleType = ScaleType.CENTER_CROP
        private val bitmapConfig = Bitmap.Config.ARGB_8888
    }

    private var image: Bitmap? = null
    private var shader: BitmapShader? = null
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0
    /**
     * Radius of the filled image circle, half the shorter side of drawRect.
     */
    private var outerRadius: Float = 0.toFloat()
    /**
     * Radius of the border stroke's centre line. In a 100x100 view with border 3 it is 48.5, so
     * the 3 px stroke covers 47 to 50, just outside the image circle of radius 47.
     */
    private var innerRadius: Float = 0.toFloat()
    private val drawRect = RectF()
    private val bounds = RectF()
    private val shaderMatrix = Matrix()
    private val imagePaint = Paint()
    private val borderPaint = Paint()
    private var mBorderColor: Int = -1
    private var mBorderWidth: Int = 3

    var borderColor: Int
        get() = mBorderColor
        set(borderColor) {
            // Only the paint colour changes, so a repaint is enough and the shader is left as it
            // is.
            if (borderColor == mBorderColor) return
            mBorderColor = borderColor
            this.borderPaint.color = borderColor
            invalidate()
        }

    var borderWidth: Int
        get() = mBorderWidth
        set(borderWidth) {
            // Both radii and the shader offset depend on the width, so the geometry is rebuilt.
            if (borderWidth == mBorderWidth) return
            mBorderWidth = borderWidth
            updateShader()
        }

    private var ready: Boolean = false
    private var pendingSetup: Boolean = false

    init {
        super.setScaleType(defaultScaleType)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView)
        // With no attribute the border is 3 px and white.
        mBorderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_ui_border_width, 3)
        mBorderColor = typedArray.getColor(R.styleable.CircleImageView_ui_border_color, Color.WHITE)
        typedArray.recycle()
        ready = true
        if (pendingSetup) {
            updateShader()
            pendingSetup = false
        }
    }

    private fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) {
            return null
        }
        // Reuses the drawable's own bitmap without copying it.
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        try {
            // A colour needs only one pixel; the CLAMP shader stretches it over the whole circle.
            val bitmap: Bitmap = if (drawable is ColorDrawable) {
                Bitmap.createBitmap(1, 1, bitmapConfig)
            } else {
                // Intrinsic sizes can be -1 for drawables with no size, so each side is kept at
                // least 1 px.
                Bitmap.createBitmap(
                    maxOf(drawable.intrinsicWidth, 1),
                    maxOf(drawable.intrinsicHeight, 1),
                    bitmapConfig
                )
            }
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        } catch (e: OutOfMemoryError) {
            return null
        }
    }

    // Scales the bitmap to cover the circle and centers it inside the border
    private fun updateShader() {
        if (!ready) {
            pendingSetup = true
            return
        }
        if (image == null) {
            return
        }
        // CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
        shader = BitmapShader(image!!, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        imagePaint.isAntiAlias = true
        imagePaint.shader = shader
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth.toFloat()
        bitmapHeight = image!!.height
        bitmapWidth = image!!.width
        // Width and height are 0 before layout; onSizeChanged runs this again once the size is
        // known.
        val w = width.toFloat()
        val h = height.toFloat()
        bounds.set(0f, 0f, w, h)
        innerRadius = min((bounds.height() - borderWidth) / 2.0f, (bounds.width() - borderWidth) / 2.0f)
        // drawRect is the view inset by borderWidth on every side, the area the image is fitted
        // into.
        drawRect.set((borderWidth * 1).toFloat(), (borderWidth * 1).toFloat(), bounds.width() - borderWidth * 1, bounds.height() - borderWidth * 1)
        outerRadius = min(drawRect.height() / 2.0f, drawRect.width() / 2.0f)
        shaderMatrix.set(null)
        val scale: Float
        var dx = 0f
        var dy = 0f
        // Picks the side to match, as center-crop does. A 200x100 bitmap in a 94x94 drawRect gives
        // 200*94 > 94*100, so scale = 94/100 = 0.94 and dx = (94 - 188) * 0.5 = -47, which centres
        // the extra width.
        if (bitmapWidth * drawRect.height() > drawRect.width() * bitmapHeight) {
            scale = drawRect.height() / bitmapHeight.toFloat()
            dx = (drawRect.width() - bitmapWidth * scale) * 0.5f
        } else {
            scale = drawRect.width() / bitmapWidth.toFloat()
            dy = (drawRect.height() - bitmapHeight * scale) * 0.5f
        }
        shaderMatrix.setScale(scale, scale)
        // Offsets are rounded to whole pixels and shifted by borderWidth into drawRect. For dx =
        // -47 that is (-46.5).toInt() = -46, plus 3 gives -43.
        shaderMatrix.postTranslate((dx + 0.5f).toInt() + borderWidth * 1.toFloat(), (dy + 0.5f).toInt() + borderWidth * 1.toFloat())
        shader!!.setLocalMatrix(shaderMatrix)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Checks ImageView's drawable, not image, so nothing is painted until a drawable is set.
        if (drawable == null) {
            return
        }
        // Both circles are centred on the view, the image first and the border stroked over it.
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), outerRadius, imagePaint)
        canvas.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), innerRadius, borderPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    override fun setBackground(background: Drawable) {
        // The background drawable becomes the circular image instead of being drawn behind the
        // view.
        this.image = drawableToBitmap(background)
        setImageBitmap(image!!)
    }

    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        this.image = bm
        updateShader()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        this.image = drawableToBitmap(drawable)
        updateShader()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        // super.setImageResource has already resolved the resource, so the converted bitmap comes
        // from that drawable.
        this.image = drawableToBitmap(drawable)
        updateShader()
    }

    /**
     * Any other type throws; CENTER_CROP is accepted without calling super, since init already set
     * it.
     */
    override fun setScaleType(scaleType: ScaleType) {
        if (scaleType != defaultScaleType) {
            throw IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType))
        }
    }

    override fun getScaleType(): ScaleType {
        return defaultScaleType
    }
}
