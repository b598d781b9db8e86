/*
 * Shows each string in the list as the text of a shaped text view, one label per row.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter

class LabelAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_label) {

        private val tv_label: ShapeTextView? by lazy { findViewById(R.id.tv_label) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            // A null item leaves the label unchanged, so a reused holder keeps the text it showed
            // before.
            if (item != null) {
                tv_label?.text = item
            }
        }
    }
}
