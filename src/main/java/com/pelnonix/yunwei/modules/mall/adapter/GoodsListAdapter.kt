package com.pelnonix.yunwei.modules.mall.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MallItemGoodsBinding
import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo
import app.ui.callbacks.g_2

class GoodsListAdapter :
    BaseQuickAdapter<GoodsItemInfo, BaseDataBindingHolder<MallItemGoodsBinding>>(R.layout.mall_item_goods),
    g_2 {
    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MallItemGoodsBinding>, item: GoodsItemInfo) {
        holder.dataBinding?.run {
            this.goodsItem = item
            // Applies the binding now, so a recycled row isn't drawn with the previous item's
            // data.
            this.executePendingBindings()
            // The position is looked up at click time, so it stays right after rows above change.
            // Equal items resolve to the first match.
            this.container.setOnClickListener { setOnItemClick(it, getItemPosition(item)) }
        }
    }
}
