/*
 * Feeds a banner carousel from a list of banner items. Each page inflates item_baby_banner and
 * loads the item's image URL into its image view.
 */
package com.pelnonix.yunwei.modules.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.lib_base.ext.loadImage
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.home.data.AppBannerVo
import com.youth.banner.adapter.BannerAdapter

class BabyBannerAdapter(dataList: List<AppBannerVo>) : BannerAdapter<AppBannerVo, BabyBannerAdapter.BannerViewHolder>(dataList) {

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        // attachToRoot is false because the banner attaches the view itself. A null parent means a
        // null context here.
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_baby_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder, vo: AppBannerVo?, position: Int, size: Int) {
        // The view is looked up on every bind, because the holder keeps no reference to it.
        val ivBanner = holder.itemView.findViewById<ImageView>(R.id.imageview)
        // A null item passes a null URL to loadImage.
        ivBanner.loadImage(vo?.imgUrl)
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
