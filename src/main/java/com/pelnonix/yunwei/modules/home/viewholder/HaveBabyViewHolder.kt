/*
 * Builds a home-list row that shows an image carousel: fixed drawable ids become resource URIs
 * wrapped as banner items, and the row's Banner view gets this adapter plus a circle indicator.
 */
package com.pelnonix.yunwei.modules.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.home.adapter.BabyBannerAdapter
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

class HaveBabyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val bannerImageIds = listOf(
            R.mipmap.home_banner_have_baby_01
    )

    private val adapter by lazy { BabyBannerAdapter(bannerImageIds.map { com.pelnonix.yunwei.modules.home.data.AppBannerVo("android.resource://${view.context.packageName}/$it") }) }

    init {
        view.findViewById<Banner<com.pelnonix.yunwei.modules.home.data.AppBannerVo, BabyBannerAdapter>>(R.id.banner).apply {
            setAdapter(this@HaveBabyViewHolder.adapter)
            setIndicator(CircleIndicator(context))
            // Placed after setIndicator so that indicator refers to the CircleIndicator just
            // installed.
            indicator.indicatorConfig.setSelectedColor(context.resources.getColor(R.color.homePregnancyBannerIndicator))
            indicator.indicatorConfig.setNormalColor(context.resources.getColor(R.color.homePregnancyBannerIndicatorNormal))
            // The 5 dp width is converted to pixels.
            indicator.indicatorConfig.setSelectedWidth(BannerUtils.dp2px(5.0f))
        }
    }
}
