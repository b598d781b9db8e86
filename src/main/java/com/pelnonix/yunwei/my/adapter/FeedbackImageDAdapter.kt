/*
 * Shows a list of image URL strings, one image per row. Each row gets its own ViewHolder. Binding
 * reads the string at the row's position and hands it to Glide, which loads it into the row's
 * image view.
 */
package com.pelnonix.yunwei.my.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp

/**
 *    desc   : 意见反馈图片 Adapter
 */

class FeedbackImageDAdapter(context : Context) :
    AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
      return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_image_feedback_detail) {
        private val ivRes: ImageView? by lazy { findViewById(R.id.iv_res) as ImageView? }

        override fun onBindView(position: Int) {
            val url = getItem(position)
            // A null entry starts no load, so a recycled row keeps whatever image it showed
            // before.
            if (url != null) {
                ivRes?.let { GlideApp.with(context).load(url).into(it) }
            }
        }
    }
}
