/*
 * Binds product entries to the hospital introduction row, showing each title and a local image
 * from its resource id, using the same row layout as the article category adapter.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.home.model.ProductInfo

class HospitalIntroduceAdapter(context: Context) : AppAdapter<ProductInfo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_hospital_introduce) {

        // 内容
        private val textView1 by lazy {
            findViewById<AppCompatTextView>(R.id.text1)
        }

        /**
         * Looked up once per holder on first access and reused each time the holder is rebound.
         */
        private val iv_icon by lazy {
            findViewById<AppCompatImageView>(R.id.iv_icon)
        }

        override fun onBindView(position: Int) {
            getItem(position)?.apply {
                textView1?.text = title
                // Unlike the category adapter, nothing is loaded from the network here; res is set
                // directly as a resource id.
                iv_icon?.setImageResource(res)
            }
        }
    }
}
