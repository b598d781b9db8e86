/*
 * Shows each image URL string of a list in one ImageView, with icon_nopic as both placeholder and
 * error image. VipCommentAdapter nests it inside each comment row to show that comment's pictures.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp

class VipCommentImageAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_vip_comment_image) {

        private val image by lazy { findViewById<ImageView>(R.id.iv_add_image) }

        override fun onBindView(position: Int) {
            // If the layout has no iv_add_image view, the row stays blank.
            image?.let {
                GlideApp.with(context)
                    .load(getItem(position))
                    .placeholder(R.drawable.icon_nopic)
                    .error(R.drawable.icon_nopic)
                    .into(it)
            }
        }
    }
}
