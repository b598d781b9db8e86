/*
 * Binds each VipListApi.Data item into a row of the adapter_vip_meal layout. onBindView reads the
 * item for the position and, if it is not null, loads its picture with GlideApp and fills in the
 * name, price, sold count and a flow of tag labels from showVipLabels.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import com.hjq.base.widget.RoundImageView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.ui.BGAFlowLayout
import com.pelnonix.yunwei.vip.model.VipListApi

class VipAdapter(context: Context) : AppAdapter<VipListApi.Data>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_vip_meal) {

        private val image by lazy { findViewById<RoundImageView>(R.id.image) }
        private val text_name by lazy { findViewById<TextView>(R.id.text_name) }
        private val amount by lazy { findViewById<TextView>(R.id.amount) }
        private val tv_order_count by lazy { findViewById<TextView>(R.id.tv_order_count) }
        private val fl_type by lazy { findViewById<BGAFlowLayout>(R.id.fl_type) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            data?.let {
                // No transform is applied here; icon_nopic_square shows while loading and when
                // loading fails.
                image?.let { imageView ->
                    GlideApp.with(context).load(data.img)
                        .placeholder(R.drawable.icon_nopic_square).error(R.drawable.icon_nopic_square)
                        .into(imageView)
                }
                text_name?.text = data.name
                amount?.text = "￥" + data.amount
                tv_order_count?.text = "已售" + data.orderCount
                // Old tags from the recycled row are removed first; when tagList is null, null is
                // passed on rather than an empty list.
                fl_type?.run {
                    this.removeAllViews()
                    // the adapter's context, not the flow layout's own
                    showVipLabels(this@VipAdapter.context, this, data.tagList?.toMutableList())
                }
            }
        }
    }
}
