/*
 * Shows each VipOrderItem as a row from adapter_vip_product_item, with the item's name plus a
 * colon in one text view and its value in the other. Each holder looks its views up lazily, once.
 * A null item or a missing view is skipped.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.vip.model.VipOrderItem

class VipProductAdapter(context: Context) : AppAdapter<VipOrderItem>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_vip_product_item) {
        private val textView1: TextView? by lazy { findViewById(R.id.text1) }
        private val text2: TextView? by lazy { findViewById(R.id.text2) }

        override fun onBindView(position: Int) {
            getItem(position)?.apply {
                textView1?.text = "$name:"
                text2?.text = value
            }
        }
    }

}
