/*
 * Binds a list of image strings to thumbnails with a delete badge. One entry may be the marker
 * DEFAULT_IMAGE_STR, which is drawn as an add button with no badge; every other string is loaded
 * as an image source.
 */
package com.pelnonix.yunwei.my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp

/**
 *
 * desc   : 反馈图片列表
 */

class FeedbackImageAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_image_feedback) {

        private val iv_res: ImageView? by lazy { findViewById(R.id.iv_res) }
        private val iv_delete: ImageView? by lazy { findViewById(R.id.iv_delete) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            if(item != null){
                iv_res?.let { ivRes ->
                    if(item == DEFAULT_IMAGE_STR){
                        iv_delete?.visibility = View.GONE
                        GlideApp.with(getContext())
                            .load(R.mipmap.icon_add)
                            .into(ivRes)
                    }else{
                        iv_delete?.visibility = View.VISIBLE
                        GlideApp.with(getContext())
                            .load(item)
                            .into(ivRes)
                    }
                }
            }
        }
    }

    /**
     * A marker entry that reserves the add-image tile in the list; a real image path must never
     * equal it.
     */
    companion object{
        const val DEFAULT_IMAGE_STR = "default_image_str"
    }
}
