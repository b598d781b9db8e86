package com.pelnonix.yunwei.ui

import android.app.Activity
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of Html.fromHtml with Glide into the TextView: each starts empty and, once
 * loaded, is drawn at most as wide as the text.
 */
class HtmlImageGetter(private val activity: Activity, private val textView: TextView?) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = HolderDrawable()
        if (source.isNullOrEmpty() || activity.isFinishing || activity.isDestroyed) return holder
        Glide.with(activity).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                var width = resource.intrinsicWidth
                var height = resource.intrinsicHeight
                val maxWidth = (textView?.width ?: 0) - (textView?.paddingLeft ?: 0) - (textView?.paddingRight ?: 0)
                if (maxWidth in 1 until width) {
                    height = height * maxWidth / width
                    width = maxWidth
                }
                resource.setBounds(0, 0, width, height)
                holder.drawable = resource
                holder.setBounds(0, 0, width, height)
                // Setting the text again lays it out with the image's size.
                textView?.text = textView?.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }

    /** Stands in the text for an image until it has loaded, then draws it. */
    private class HolderDrawable : Drawable() {
        var drawable: Drawable? = null

        override fun draw(canvas: Canvas) {
            drawable?.draw(canvas)
        }

        override fun setAlpha(alpha: Int) {}

        override fun setColorFilter(colorFilter: ColorFilter?) {}

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
