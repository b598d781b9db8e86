/*
 * Binds product entries to health data rows, setting each row's text from the title and its image
 * from a drawable resource id, with views looked up lazily on first use.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.home.model.ProductInfo

class HealthAdapter(context: Context) : AppAdapter<ProductInfo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_health_data) {

        // 内容
        private val textView1 by lazy {
            findViewById<AppCompatTextView>(R.id.text1)
        }

        private val imageView by lazy {
            findViewById<ImageView>(R.id.icon)
        }

        override fun onBindView(position: Int) {
            // A null item is skipped, so the recycled row keeps whatever it showed before.
            getItem(position)?.apply {
                textView1?.text = title
                // res is used directly as a resource id, so it must name a drawable in this app.
                imageView?.setImageResource(res)
            }
        }
    }
}
