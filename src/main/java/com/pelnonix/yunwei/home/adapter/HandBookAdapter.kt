/*
 * Binds a list of article categories into rows that show each category's name and load its value
 * as an image URL, with a fallback picture.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.api.ArticleCategory
import com.pelnonix.yunwei.http.glide.GlideApp

class HandBookAdapter(context: Context) : AppAdapter<ArticleCategory>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Reuses the hospital introduction row layout, reading its text1 and iv_icon views.
     */
    inner class ViewHolder : AppViewHolder(R.layout.adapter_hospital_introduce) {

        // 内容
        private val textView1 by lazy {
            findViewById<AppCompatTextView>(R.id.text1)
        }

        private val iv_icon by lazy {
            findViewById<AppCompatImageView>(R.id.iv_icon)
        }

        override fun onBindView(position: Int) {
            // A null item binds nothing, leaving the recycled row's old content.
            getItem(position)?.apply {
                textView1?.text = name
                val url = value
                iv_icon?.let {
                    // Glide is given the adapter's context, and icon_nopic shows while the URL
                    // loads and if the load fails.
                    GlideApp.with(this@HandBookAdapter.context)
                        .load(url)
                        .placeholder(R.drawable.icon_nopic)
                        .error(R.drawable.icon_nopic)
                        .into(it)
                }
            }
        }
    }
}
