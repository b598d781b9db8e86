/*
 * Builds the top row of the home list: a tab strip of pregnancy weeks linked to a ViewPager2 of
 * fetus pages, plus a looping image banner. updateFetuses takes the data in. It stores the list,
 * installs a new TopTabAdapter that labels tabs from it, and replaces the pager adapter's items,
 * so tabs and pages come from the same list in the same order. On each page selection the holder
 * compares the position with currentIndex and passes VISIBLE or GONE to
 * mNotCurrentPregnantListener. The banner adapter is built lazily from banners and gets its click
 * listener from CallbackHub.
 */
package com.pelnonix.yunwei.modules.home.viewholder

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.home.callbacks.PageSwitchClickListener
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.manager.alioss.CallbackHub
import com.pelnonix.yunwei.modules.home.adapter.BabyBannerAdapter
import com.pelnonix.yunwei.modules.home.adapter.PregnantViewpagerAdapter
import com.pelnonix.yunwei.modules.home.data.AppBannerVo
import com.pelnonix.yunwei.modules.home.data.UserMainInfo
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import utils.DimenUtils
import github.xuqk.kdtablayout.KDTabAdapter
import github.xuqk.kdtablayout.widget.KDTabIndicator
import github.xuqk.kdtablayout.widget.indicator.KDRecIndicator
import android.graphics.drawable.GradientDrawable
import com.youth.banner.listener.OnBannerListener

class TopViewHolder(view: View, activity: AppCompatActivity) : RecyclerView.ViewHolder(view) {

    @JvmField
    val tabLayout: KDTabLayout? = view.findViewById(R.id.tab_layout)

    @JvmField
    val viewPager: ViewPager2? = view.findViewById(R.id.view_pager_top)

    @JvmField
    var growthFetuses: List<UserMainInfo.GrowthFetus>? = null

    /**
     * Index of the page that counts as current. While it is null, every selected page is treated
     * as not current.
     */
    var currentIndex: Int? = null

    var pregnantAdapter: PregnantViewpagerAdapter = PregnantViewpagerAdapter()

    /**
     * Called with View.VISIBLE or View.GONE on each page selection. The default does nothing, so
     * callers replace it to react.
     */
    var mNotCurrentPregnantListener: (Int) -> Unit = {

    }

    val banners = ArrayList<AppBannerVo>()

    /**
     * Built on first read of bannerAdapter, from the banners list.
     */
    val bannerAdapterLazy: Lazy<BabyBannerAdapter> = lazy {
        BabyBannerAdapter(banners)
    }

    init {
        // Keeps two pages on each side of the visible one laid out, so nearby fetus pages are not
        // rebuilt on every swipe.
        viewPager?.offscreenPageLimit = 2
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager?.adapter = pregnantAdapter
        // view_pager_top must exist whenever tab_layout does, because the pager is force-unwrapped
        // here.
        tabLayout?.setViewPager2(viewPager!!)
        tabLayout?.setNeedCompleteScroll(false)
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Example: with currentIndex 1, selecting page 0 or page 2 sends VISIBLE, and
                // selecting page 1 sends GONE.
                if (currentIndex == null || position != currentIndex) {
                    mNotCurrentPregnantListener.invoke(View.VISIBLE)
                } else {
                    mNotCurrentPregnantListener.invoke(View.GONE)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        view.findViewById<Banner<AppBannerVo, BabyBannerAdapter>>(R.id.banner).run {
            setScrollTime(100)
            // Each page change animates over 100 ms, and the banner advances every 3000 ms.
            setLoopTime(3000L)
            // bannerAdapter reads bannerAdapterLazy, which is initialized above this block, so the
            // adapter is created here even though bannerAdapter is declared later.
            setAdapter(bannerAdapter)
            setIndicator(CircleIndicator(context))
            indicator.indicatorConfig.setSelectedColor(context.resources.getColor(R.color.orange_ff))
            indicator.indicatorConfig.setNormalColor(
                context.resources.getColor(R.color.orange_ff_tran))
            indicator.indicatorConfig.setNormalWidth(BannerUtils.dp2px(7f))
            // The suppression is needed because type erasure keeps the cast to
            // OnBannerListener<AppBannerVo> from being checked at runtime.
            @Suppress("UNCHECKED_CAST")
            bannerAdapter.setOnBannerListener(CallbackHub.bannerListener as OnBannerListener<AppBannerVo>)
        }
    }

    internal inner class TopTabAdapter : KDTabAdapter() {

        override fun createIndicator(): KDTabIndicator {
                val adapter = KDRecIndicator(tabLayout!!)
                adapter.setCornerRadius(24f)
                adapter.setIndicatorWidth(60f)
                adapter.startColor = itemView.context.resources.getColor(
                    R.color.orange_ff
                )
                adapter.endColor = itemView.context.resources.getColor(
                    R.color.orange_ff
                )
                adapter.horizontalOffset = DimenUtils.dp2px(adapter.context, 18f).toFloat()
                adapter.setIndicatorHeight(15f)
                adapter.verticalOffset = DimenUtils.dp2px(adapter.context, 6f)
                adapter.shape = GradientDrawable.RECTANGLE
                return adapter
            }

        override fun createTab(position: Int): KDTab {

            // weeks 12 gives the label 孕12周. growthFetuses must be set before tabs
            // are built.
            val textItem = "孕" + growthFetuses!![position].weeks + "周"
            val tab = KDColorMorphingTextTab(
                itemView.context, textItem
            )
            tab.setHorizontalPadding(16f)
            tab.selectedTextColor = tab.resources.getColor(R.color.black_222)
            tab.normalTextColor = tab.resources.getColor(R.color.blue_76)
            tab.normalTextSize = 14f
            // The selected and normal sizes are the same, so switching tabs changes only the text
            // color.
            tab.selectedTextSize = 14f
            tab.setOnClickListener(PageSwitchClickListener(this@TopViewHolder, position, 2))
            return tab
        }

        /**
         * The tab count follows growthFetuses: null or empty gives 0, and three fetuses give three
         * tabs.
         */
        override fun getTabCount(): Int =
            if (growthFetuses == null || growthFetuses!!.isEmpty()) {
                0
            } else growthFetuses!!.size
    }

    val bannerAdapter: BabyBannerAdapter
        get() = bannerAdapterLazy.value


    companion object {
        const val DEFAULT_INDEX = 0
    }

    fun updateFetuses(fetuses: List<UserMainInfo.GrowthFetus>?) {
        // Null or empty input returns early and leaves the previous tabs and pages in place.
        if (fetuses == null || fetuses.isEmpty()) return
        growthFetuses = fetuses
        // A new tab adapter is installed on each update, so the strip rebuilds its tabs from the
        // list just stored.
        tabLayout?.setContentAdapter(TopTabAdapter())
        this.growthFetuses?.let {
            if (it.isNotEmpty()) {
                // Clearing before adding replaces the pages rather than appending to them, so the
                // page count stays equal to the tab count.
                pregnantAdapter.items.clear()
                pregnantAdapter.items.addAll(it)
                pregnantAdapter.notifyDataSetChanged()
            }
        }
    }


}
