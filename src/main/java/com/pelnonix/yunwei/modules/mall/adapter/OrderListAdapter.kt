/*
 * Binds each OrderItemInfo to one row through data binding, animates rows in with a scale-in
 * effect, supports load-more, and gives each row's container an ItemClickHandler built from the
 * item, the adapter and the constant 7.
 */
package com.pelnonix.yunwei.modules.mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MallItemOrderBinding
import com.pelnonix.yunwei.modules.mall.data.OrderItemInfo
import com.chad.library.adapter.base.module.LoadMoreModule
import app.listeners.ItemClickHandler

class OrderListAdapter :
    BaseQuickAdapter<OrderItemInfo, BaseDataBindingHolder<MallItemOrderBinding>>(R.layout.mall_item_order),
    LoadMoreModule {
    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }
    override fun convert(holder: BaseDataBindingHolder<MallItemOrderBinding>, item: OrderItemInfo) {
        holder.dataBinding?.run {
            this.orderItem = item
            // Applying the binding now keeps a recycled row from briefly showing the previous
            // order's values.
            this.executePendingBindings()
            // A tap on the row opens this order's detail screen (the pay screen while unpaid).
            this.container.setOnClickListener(ItemClickHandler(item, this@OrderListAdapter, 7))
        }
    }
}
