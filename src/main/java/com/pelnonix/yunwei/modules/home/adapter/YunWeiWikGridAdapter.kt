/*
 * Shows the sub-categories of one wiki category as data-bound grid cells. A scale-in animation is
 * set at construction, and load-more support is mixed in.
 */
package com.pelnonix.yunwei.modules.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.ItemWikiListItemBinding
import com.pelnonix.yunwei.modules.home.data.YunweiWiki
import com.chad.library.adapter.base.module.LoadMoreModule
import app.listeners.ItemClickHandler

class YunWeiWikGridAdapter :
    BaseQuickAdapter<YunweiWiki.Children, BaseDataBindingHolder<ItemWikiListItemBinding>>(R.layout.item_wiki_list_item),
    LoadMoreModule {

    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemWikiListItemBinding>, item: YunweiWiki.Children) {
        val binding = holder.dataBinding
        // A null binding leaves the cell untouched, with no item and no click handler.
        if (binding != null) {
            binding.item = item
            if (binding.item != null) {
                // Applies the new item immediately rather than on the next frame, so a recycled
                // cell does not briefly show its previous item.
                binding.executePendingBindings()
                // A tap opens the article list of this sub-category.
                binding.clickView.setOnClickListener(ItemClickHandler(this, binding, 3))
            }
        }
    }
}
