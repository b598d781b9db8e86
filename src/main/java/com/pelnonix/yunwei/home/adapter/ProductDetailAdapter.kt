/*
 * Shows one row per membership order item: its name, its amount with a ￥ prefix, and a status
 * badge chosen from the item's value string. Views are looked up once per holder and reused on
 * every rebind.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.vip.model.VipOrderItem

/**
 * 购买会员服务列表
 */
class ProductDetailAdapter(context: Context) : AppAdapter<VipOrderItem>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_buy_vip) {
        private val name: TextView? by lazy { findViewById(R.id.name) }
        private val status: ShapeTextView? by lazy { findViewById(R.id.status) }
        private val money: TextView? by lazy { findViewById(R.id.money) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            data?.also {
                // The match is on the string value. "0" shows a yellow 未做 badge, "1" shows a green
                // 已做 badge, and any other value, null included, hides the badge.
                when (it.value) {
                    "0" -> {
                        // Visibility is set in each branch because holders are recycled. Without
                        // it, a badge hidden for one item would stay hidden when the holder is
                        // bound to a "0" or "1" item.
                        status?.visibility = View.VISIBLE
                        status?.text = "未做"
                        status?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#F2C94C"))
                    }
                    "1" -> {
                        status?.visibility = View.VISIBLE
                        status?.text = "已做"
                        status?.shapeDrawableBuilder?.setSolidColor(Color.parseColor("#27AE60"))
                    }
                    else -> {
                        // GONE removes the badge from layout, so it takes up no space.
                        status?.visibility = View.GONE
                    }
                }
                name?.text = it.name
                // The amount is inserted as it is, so an amount of 99 shows as ￥99.
                money?.text = "￥${it.amount}"
            }
        }
    }
}
