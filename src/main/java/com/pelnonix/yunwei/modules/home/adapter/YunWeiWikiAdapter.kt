/*
 * Lists wiki categories, with each row binding one category. Each row also fills a nested
 * three-column grid with that category's children through a YunWeiWikGridAdapter. Rows animate in
 * with scale-in, which is set at construction.
 */
package com.pelnonix.yunwei.modules.home.adapter

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.ItemWikiListBinding
import com.pelnonix.yunwei.modules.home.data.YunweiWiki
import com.chad.library.adapter.base.module.LoadMoreModule

class YunWeiWikiAdapter :
    BaseQuickAdapter<YunweiWiki, BaseDataBindingHolder<ItemWikiListBinding>>(R.layout.item_wiki_list),
    LoadMoreModule {

    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemWikiListBinding>, item: YunweiWiki) {
        val itemBinding = holder.dataBinding
        if (itemBinding != null) {
            itemBinding.wiki = item
            if (itemBinding.wiki != null) {
                itemBinding.executePendingBindings()
                itemBinding.recyclerView.apply {
                    // Every bind creates a fresh layout manager and inner adapter, so a recycled
                    // row never keeps the previous category's children.
                    layoutManager = GridLayoutManager(context, 3)
                    val yAdapter = YunWeiWikGridAdapter()
                    adapter = yAdapter
                    // Turns off the inner adapter's default scale-in, so only the outer rows
                    // animate.
                    yAdapter.animationEnable = false
                    yAdapter.setList(itemBinding.wiki!!.children)
                }
            }
        }
    }
}
