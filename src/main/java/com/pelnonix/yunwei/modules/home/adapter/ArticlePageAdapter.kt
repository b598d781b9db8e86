/*
 * Binds each article to an item_article_page data-binding row inside a paging list that supports
 * load-more. New rows scale in as they appear. A click on a row is handed to ItemClickHandler
 * together with the adapter and the binding.
 */
package com.pelnonix.yunwei.modules.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.ItemArticlePageBinding
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import app.listeners.ItemClickHandler

class ArticlePageAdapter : BaseQuickAdapter<ArticleHome.Article, BaseDataBindingHolder<ItemArticlePageBinding>>(R.layout.item_article_page), LoadMoreModule {

    init {
        // Rows animate with the default scale-in when they first appear.
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemArticlePageBinding>, item: ArticleHome.Article) {
        holder.dataBinding?.let { binding ->
            binding.article = item
            // Applies the new article immediately, so a recycled row does not show the previous
            // article until the next frame.
            binding.executePendingBindings()

            // 点击整条文章时打开文章详情
            binding.rootLayout.setOnClickListener(ItemClickHandler(this, binding, 2))
        }
    }
}
