package com.pelnonix.yunwei.modules.home.viewholder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.home.callbacks.PageSwitchClickListener
import com.pelnonix.yunwei.R
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import indicators.TabIndicator
import pages.PageAdapter
import app.widgets.TabAdapter

class FeedsViewHolder(view: View, var activity: AppCompatActivity) : RecyclerView.ViewHolder(view) {

    val tabLayout: KDTabLayout? = view.findViewById(R.id.view_pager_tab_layout_placeholder_unused_never)

    val viewPager: ViewPager2? = view.findViewById(R.id.view_pager)

    var titles: ArrayList<String>? = null

    var tabList: ArrayList<Any?>? = null

    init {
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The pager is wired to the tab layout before any content adapter is set. viewPager!!
        // throws if the layout has this tab layout but no view_pager.
        tabLayout?.setViewPager2(viewPager!!)
        tabLayout?.setNeedCompleteScroll(false)
    }

    internal inner class FeedsTabAdapter : TabAdapter() {

        override val adapter: PageAdapter
            get() {
                // A new indicator is built on every read of this property. It requires tabLayout,
                // so reading it without one throws.
                val adapter = TabIndicator(tabLayout!!)
                adapter.setCornerRadius(5f)
                adapter.startColor = -0x8dae
                adapter.endColor = -0x5446
                adapter.setIndicatorHeight(3f)
                adapter.shape = 1
                adapter.setIndicatorWidth(32f)
                return adapter
            }

        override fun getTab(position: Int): KDTab {

            // titles must be assigned before tabs are built, because position indexes it directly.
            val textItem = titles!![position]
            val tab = KDColorMorphingTextTab(
                itemView.context,
                textItem
            )
            tab.setHorizontalPadding(15.8f)
            tab.selectedTextColor = tab.resources.getColor(R.color.black_222)
            tab.normalTextColor = tab.resources.getColor(R.color.black_666)
            tab.normalTextSize = 14f
            tab.selectedTextSize = 16f
            tab.isSelectedBold = true
            tab.setOnClickListener(PageSwitchClickListener(this@FeedsViewHolder, position, 1))
            return tab
        }

        /**
         * Null and empty titles both count as zero tabs.
         */
        override val count: Int
            get() = if (titles == null || titles!!.isEmpty()) {
                0
            } else titles!!.size
    }


}
