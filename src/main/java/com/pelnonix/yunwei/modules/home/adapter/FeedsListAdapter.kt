/*
 * Shows a list of articles as item_goods rows, each with a picture, a name and an introduction.
 * The caller sets articles, and the row count follows it, with null meaning zero rows. A tap on a
 * row opens WebActivity on that article's detail page. The inflater is created once from the
 * activity passed in.
 */
package com.pelnonix.yunwei.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.lib_base.ext.loadImage
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import com.pelnonix.yunwei.modules.web.WebActivity
import com.rishabhharit.roundedimageview.RoundedImageView
import config.AppSettings

class FeedsListAdapter(activity: FragmentActivity?) : RecyclerView.Adapter<FeedsListAdapter.GoodsViewHolder>() {

    /**
     * Assigned in init from the constructor's activity, which may be null.
     */
    private val inflater: LayoutInflater

    var articles: List<ArticleHome.Article>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        val view = inflater.inflate(R.layout.item_goods, parent, false)
        return GoodsViewHolder(view)
    }

    override fun onBindViewHolder(holder: GoodsViewHolder, positions: Int) {
        // Positions come from getItemCount, so they stay within articles' size unless the list is
        // swapped without a notify.
        val article = articles?.get(positions)
        article?.let {
            // Only non-empty URLs are loaded, so the non-null assertion cannot fail.
            if (!it.imgUrl.isNullOrEmpty()) {
                holder.rivPicture.loadImage(it.imgUrl!!)
            }
        }
        // A null article sets both texts to null, which clears them.
        holder.name.text = article?.name
        holder.introduction.text = article?.introduction
        setNoRepeatClick(holder.clContainer) {
            // The detail page URL is AppSettings.articleBaseUrl followed by the article id.
            WebActivity.launcher.start(holder.itemView.context, AppSettings.articleBaseUrl + article?.id, "")
        }
    }

    /**
     * A null list gives zero rows, so no bind happens.
     */
    override fun getItemCount(): Int {
        return articles?.size ?: 0
    }

    /**
     * Each view is looked up once, when the holder is created, and reused on every bind.
     */
    inner class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var rivPicture = view.findViewById<RoundedImageView>(R.id.picture)
        var name = view.findViewById<TextView>(R.id.name)
        var introduction = view.findViewById<TextView>(R.id.introduction)
        var clContainer = view.findViewById<ConstraintLayout>(R.id.container)
    }

    init {
        inflater = LayoutInflater.from(activity)
    }
}
