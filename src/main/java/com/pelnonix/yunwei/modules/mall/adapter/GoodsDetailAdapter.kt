/*
 * Shows a list of images, one per string, each loaded by Glide into the row's image view, with a
 * scale-in animation on rows and the library's load-more support.
 */
package com.pelnonix.yunwei.modules.mall.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MallItemGoodsDetailBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.module.LoadMoreModule

class GoodsDetailAdapter :
    BaseQuickAdapter<String, BaseDataBindingHolder<MallItemGoodsDetailBinding>>(R.layout.mall_item_goods_detail),
    LoadMoreModule {
    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MallItemGoodsDetailBinding>, item: String) {
        holder.dataBinding?.run {
            // Images load at source size rather than view size, and RGB_565 uses 2 bytes per pixel
            // instead of 4: a 1000×3000 image takes about 6 MB rather than 12 MB.
            // DiskCacheStrategy.ALL keeps both source and decoded data on disk.
            Glide.with(this.image.context).load(item)
                .placeholder(com.pelnonix.lib_base.R.mipmap.wiki_preload)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_RGB_565)
                .into(this.image)
        }
    }
}
