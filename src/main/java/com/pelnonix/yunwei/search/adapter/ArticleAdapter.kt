/*
 * Shows article search results as list rows: author and view count through the two format
 * templates, the title, and a cover image loaded with Glide. onCreateViewHolder makes a fresh
 * inner ViewHolder for each row; its views are found lazily on first use, and onBindView reads the
 * item for the bound position each time.
 */
package com.pelnonix.yunwei.search.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.search.bean.ArticleBean

final class ArticleAdapter(context: Context) : AppAdapter<ArticleBean>(context) {

    val authorString: String = "作者：%s"
    val viewsString: String = "浏览量：%d"

    inner class ViewHolder : AppAdapter<ArticleBean>.AppViewHolder(R.layout.adapter_search_article) {
        private val author: AppCompatTextView? by lazy {
            findViewById(R.id.tv_author)
        }
        private val views: AppCompatTextView? by lazy {
            findViewById(R.id.tv_views)
        }
        private val article: AppCompatTextView? by lazy {
            findViewById(R.id.tv_article)
        }
        private val articleIcon: ImageView? by lazy {
            findViewById(R.id.img_article)
        }

        override fun onBindView(position: Int) {
            // Each field calls getItem(position) again rather than keeping the item; when it is
            // null, null goes into the format or the title.
            author?.text = authorString.format(getItem(position)?.author)
            views?.text = viewsString.format(getItem(position)?.views)
            article?.text = getItem(position)?.title
            // The same icon_nopic_square drawable is used while loading and on failure, so a
            // missing or broken imageIcon still leaves a square picture in the row.
            articleIcon?.let {
                GlideApp.with(context)
                    .load(getItem(position)?.imageIcon)
                    .placeholder(R.drawable.icon_nopic_square)
                    .error(R.drawable.icon_nopic_square)
                    .into(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }
}
