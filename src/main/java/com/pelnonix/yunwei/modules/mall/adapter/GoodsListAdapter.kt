/*
 * Binds each GoodsItemInfo to one row through data binding, animates rows in with a scale-in
 * effect, supports load-more, and gives each row's container an ItemClickHandler built from the
 * adapter, the item and the constant 6.
 */
package com.pelnonix.yunwei.modules.mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MallItemGoodsBinding
import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo
import com.chad.library.adapter.base.module.LoadMoreModule
import app.listeners.ItemClickHandler

class GoodsListAdapter :
    BaseQuickAdapter<GoodsItemInfo, BaseDataBindingHolder<MallItemGoodsBinding>>(R.layout.mall_item_goods),
    LoadMoreModule {
    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MallItemGoodsBinding>, item: GoodsItemInfo) {
        holder.dataBinding?.run {
            this.goodsItem = item
            // executePendingBindings applies the new item at once, so a recycled row does not keep
            // showing the previous item's values until the next frame.
            this.executePendingBindings()
            // A tap on the row opens this goods item's detail screen.
            this.container.setOnClickListener(ItemClickHandler(this@GoodsListAdapter, item, 6))
        }
    }
}
