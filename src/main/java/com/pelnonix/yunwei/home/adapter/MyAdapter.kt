/*
 * Shows a list of ProductInfo entries as rows, each with a title and an icon. The text and image
 * views are found lazily on first use and filled from the item at the bound position.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.home.model.ProductInfo

class MyAdapter(context: Context) : AppAdapter<ProductInfo>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_my) {

        private val textView1: AppCompatTextView? by lazy { findViewById(R.id.text1) }
        private val iv_icon: AppCompatImageView? by lazy { findViewById(R.id.iv_icon) }

        override fun onBindView(position: Int) {
            val info = getItem(position)
            // For a null entry, neither view is touched, so a reused row keeps its old title and
            // icon.
            if (info != null) {
                textView1?.text = info.title
                // res is used directly as a drawable resource id.
                iv_icon?.setImageResource(info.res)
            }
        }
    }
}
