/*
 * Binds article items to list rows. onCreateViewHolder gives each row a fresh ViewHolder, and
 * onBindView fills its title, cover image, author and view count from the item at that position.
 * Each holder looks up its views once and reuses them every time the row is bound again.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.base.widget.RoundImageView
import com.hjq.widget.view.DrawableTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.api.ArticleData
import com.pelnonix.yunwei.http.glide.GlideApp

/**
 * 文章列表
 */
class NewsAdapter(context: Context) : AppAdapter<ArticleData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_news) {
        /**
         * Each view is found on first use and then kept for the holder's lifetime. Because the
         * type is nullable, every use below goes through ?. and skips a view the lookup did not
         * find.
         */
        private val tv_title: AppCompatTextView? by lazy { findViewById(R.id.tv_title) }
        private val image: RoundImageView? by lazy { findViewById(R.id.image) }
        private val tv_author: DrawableTextView? by lazy { findViewById(R.id.tv_author) }
        private val tv_looks: DrawableTextView? by lazy { findViewById(R.id.tv_looks) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            // If getItem yields null, none of the views are set for that position.
            data?.also {
                tv_title?.text = it.title
                val urlImage = it.cover
                image?.apply {
                    // this@NewsAdapter is needed because inside apply `this` is the image view.
                    // The same drawable is shown while the cover loads and if the load fails.
                    GlideApp.with(this@NewsAdapter.context)
                        .load(urlImage)
                        .placeholder(R.drawable.icon_nopic_square)
                        .error(R.drawable.icon_nopic_square)
                        .into(this)
                }
                tv_author?.text = it.author
                tv_looks?.text = it.viewCount
            }
        }
    }
}
