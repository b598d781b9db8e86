package com.pelnonix.yunwei.modules.mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MallItemOrderBinding
import com.pelnonix.yunwei.modules.mall.data.OrderItemInfo
import app.ui.callbacks.g_2

class OrderListAdapter :
    BaseQuickAdapter<OrderItemInfo, BaseDataBindingHolder<MallItemOrderBinding>>(R.layout.mall_item_order),
    g_2 {
    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }
    override fun convert(holder: BaseDataBindingHolder<MallItemOrderBinding>, item: OrderItemInfo) {
        holder.dataBinding?.run {
            this.orderItem = item
            // Applies the binding now, so a recycled row isn't drawn with the previous order's
            // data.
            this.executePendingBindings()
            // The position is looked up at click time, so it stays right after rows above change.
            // Equal items resolve to the first match.
            this.container.setOnClickListener { setOnItemClick(it, getItemPosition(item)) }
        }
    }
}
