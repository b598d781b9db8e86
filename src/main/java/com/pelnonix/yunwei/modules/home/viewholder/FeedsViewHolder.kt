/*
 * Holds a row with a tab strip linked to a horizontal ViewPager2. Each tab shows one entry from
 * titles and carries a click listener built from this holder and the tab's position. The init
 * block links the strip to the pager once. FeedsTabAdapter reads titles only when it builds tabs,
 * so titles must be filled before then. All indicator and tab styling lives in the inner adapter,
 * and each create call makes a new indicator or tab object.
 */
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
import github.xuqk.kdtablayout.KDTabAdapter
import github.xuqk.kdtablayout.widget.KDTabIndicator
import github.xuqk.kdtablayout.widget.indicator.KDRecIndicator
import com.pelnonix.yunwei.modules.home.data.ArticleHome

class FeedsViewHolder(view: View, var activity: AppCompatActivity) : RecyclerView.ViewHolder(view) {

    /**
     * Both views are nullable because findViewById returns null when the inflated layout has no
     * view with that id.
     */
    val tabLayout: KDTabLayout? = view.findViewById(R.id.tab_layout)

    @JvmField
    val viewPager: ViewPager2? = view.findViewById(R.id.view_pager)

    var titles: ArrayList<String>? = null

    var tabList: ArrayList<List<ArticleHome.Article>>? = null

    init {
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // If tab_layout exists, view_pager must exist too, because the pager is force-unwrapped
        // here.
        tabLayout?.setViewPager2(viewPager!!)
        tabLayout?.setNeedCompleteScroll(false)
    }

    internal inner class FeedsTabAdapter : KDTabAdapter() {

        override fun createIndicator(): KDTabIndicator {
                // A new indicator is built on every call. It requires tabLayout, so calling it
                // without one throws.
                val adapter = KDRecIndicator(tabLayout!!)
                adapter.setCornerRadius(5f)
                adapter.startColor = -0x8dae
                adapter.endColor = -0x5446
                adapter.setIndicatorHeight(3f)
                adapter.shape = 1
                adapter.setIndicatorWidth(32f)
                return adapter
            }

        override fun createTab(position: Int): KDTab {

            // The position indexes straight into titles, so it must stay below the count from
            // getTabCount.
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

        override fun getTabCount(): Int =
            if (titles == null || titles!!.isEmpty()) {
                0
            } else titles!!.size
    }


}
