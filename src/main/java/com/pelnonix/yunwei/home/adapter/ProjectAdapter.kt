/*
 * Fills project list rows from ProductInfo items: the title and dec strings go into two text
 * views, and res sets the icon. Views are looked up once per holder and reused on every rebind.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.home.model.ProductInfo

/**
 * 项目列表
 */
class ProjectAdapter(context: Context) : AppAdapter<ProductInfo>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_doctor_item) {
        private val textView1: AppCompatTextView? by lazy { findViewById(R.id.text1) }
        private val textView2: AppCompatTextView? by lazy { findViewById(R.id.text2) }
        private val imageView: ImageView? by lazy { findViewById(R.id.icon) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            // If getItem yields null, none of the views are set for that position.
            data?.also {
                textView1?.text = it.title
                textView2?.text = it.dec
                // res is passed as a resource id, so it must name a drawable in the app.
                imageView?.setImageResource(it.res)
            }
        }
    }

}
