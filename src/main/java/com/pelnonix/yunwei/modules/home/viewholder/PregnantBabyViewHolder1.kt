package com.pelnonix.yunwei.modules.home.viewholder

import androidx.viewpager2.widget.ViewPager2

/**
 * Only onPageSelected has a body; scroll and scroll-state callbacks are ignored.
 */
class PregnantBabyViewHolder1 : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    // Reads the length only when the string is not null
    override fun onPageSelected(position: Int) {
        val str: String? = null
        str?.length

    }

    override fun onPageScrollStateChanged(state: Int) {}
}
