/*
 * Binds image strings into thumbnail views with Glide. The sentinel value DEFAULT_IMAGE_STR shows
 * a fixed bundled image instead of a loaded one. Any other string is passed to Glide as the load
 * source, with a placeholder shown while loading and on error.
 */
package com.pelnonix.yunwei.vip.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp

class ImageCommentAdapter(context: Context) : AppAdapter<String>(context) {
    companion object {
        /**
         * This marker is matched by value in onBindView, so a real image string equal to it would
         * also show the bundled image.
         */
        const val DEFAULT_IMAGE_STR = "default_image_str"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }
    inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.adapter_vip_comment_image) {
        private val image by lazy {
            findViewById<ImageView>(R.id.iv_add_image)
        }

        override fun onBindView(position: Int) {
            // When the item or the view is missing, binding stops early and the view keeps its
            // previous content.
            val item: String = getItem(position) ?: return
            val itemImage:ImageView = image ?: return
            when(item) {
                DEFAULT_IMAGE_STR -> {
                    GlideApp.with(context).load(R.mipmap.imga_dd).fitCenter().into(itemImage)
                }
                else -> {
                    GlideApp.with(context).load(item).placeholder(R.drawable.icon_nopic)
                        .error(R.drawable.icon_nopic).fitCenter().into(itemImage)
                }
            }
        }
    }
}
