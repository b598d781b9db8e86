package com.pelnonix.yunwei.modules.home.data

/**
 * 首页轮播图
 */
data class AppBannerVo(
    val imgUrl: String? = null
)
