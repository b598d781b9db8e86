/*
 * Drives a home screen list of exactly three fixed rows: a top block at position 0 holding week
 * tabs, banners and two swappable panels, a shop-empty row at position 1, and a feed of article
 * categories at position 2. onCreateViewHolder keeps the top holder, its two panels and the week
 * tip view in adapter fields, so updateWeekPosition and updatePanelVisibility only reach views
 * once the top row exists and change nothing before that. onBindViewHolder pushes the public
 * weekTabs, banners and articles lists into the holders, so new values in those fields show on the
 * next bind.
 */
package com.pelnonix.yunwei.modules.home.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.home.data.AppBannerVo
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import com.pelnonix.yunwei.modules.home.viewholder.FeedsViewHolder
import com.pelnonix.yunwei.modules.home.viewholder.ShopEmptyViewHolder
import com.pelnonix.yunwei.modules.home.viewholder.TopViewHolder
import com.pelnonix.yunwei.BuildConfig
import app.home.listener.HomeItemClickListener
import com.pelnonix.yunwei.modules.home.data.UserMainInfo

class HomeListAdapter(@JvmField val activity: AppCompatActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var weekTipView: TextView? = null
    @JvmField
    var shopEmptyView: View? = null
    @JvmField
    var topViewHolder: TopViewHolder? = null
    private var emptyPanel: View? = null
    private var feedsPanel: View? = null
    private val inflater = LayoutInflater.from(activity)

    /**
     * updateWeekPosition uses the parsed week number directly as an index into this list, so entry
     * i has to belong to week i.
     */
    @JvmField
    var weekTabs: ArrayList<UserMainInfo.GrowthFetus>? = ArrayList()

    @JvmField
    var articles: ArrayList<ArticleHome>? = ArrayList()

    //  banners
    @JvmField
    var banners: MutableList<AppBannerVo>? = mutableListOf()

    /**
     * -1表示空闲不更新
     * 1表示显示emptyPanel
     * 2表示不显示emptyPanel
     * 0表示不显示emptyPanel
     */
    @JvmField
    var panelState = -1

    /**
     * 更新第几周
     * @param anim 是否带动画
     */
    fun updateWeekPosition(anim: Boolean) {
        val user = App.appViewModel.userEvent?.value
        val day = user?.basicInfo?.pregnantWeekDay
        // A missing user, an empty text or one without 周 leaves the tabs and the week tip
        // untouched.
        if (weekTabs != null && !day.isNullOrEmpty() && day.contains("周")) {
            // Takes the text before the first 周 as an Int, e.g. "12周3天" gives week 12; that text
            // has to parse as a number.
            val week = day.subSequence(0, day.indexOf("周")).toString().toInt()
            // A week outside the tab range skips the tab move and keeps the tip visible; only the
            // outer log runs.
            if (week < weekTabs!!.size && week >= 0) {
                topViewHolder?.let {
                    // The holder's index, tab strip and pager are set together so all three point
                    // at the same week.
                    it.currentIndex = week
                    it.tabLayout?.setCurrentItem(week)
                    it.viewPager?.setCurrentItem(week, anim)
                }
                // The tip is hidden once the current week has been selected.
                weekTipView?.visibility = View.GONE
                if (BuildConfig.DEBUG) Log.d("Log", "week inner $week")
            }
            if (BuildConfig.DEBUG) Log.d("Log", "week $week")
        }
    }

    /**
     * 更新panelVisibility
     */
    fun updatePanelVisibility() {
        // States 2 and 0 give the same result, while -1 and any other value leave both panels as
        // they are. While the panels are still null this does nothing, which is why
        // onCreateViewHolder calls it again once they are found.
        when (panelState) {
            1 -> {
                emptyPanel?.visibility = View.VISIBLE
                feedsPanel?.visibility = View.GONE
            }
            2 -> {
                emptyPanel?.visibility = View.GONE
                feedsPanel?.visibility = View.VISIBLE
            }
            0 -> {
                emptyPanel?.visibility = View.GONE
                feedsPanel?.visibility = View.VISIBLE
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopViewHolder) {
            holder.updateFetuses(weekTabs)
            val bannerList = banners
            // A null or empty banner list leaves whatever banners the holder already shows.
            if (!bannerList.isNullOrEmpty())
                holder.bannerAdapter.setDatas(bannerList)
        } else if (holder is FeedsViewHolder) {
            val articleList = articles
            // Fresh lists on every bind keep repeated binds from appending the same categories
            // twice.
            holder.titles = ArrayList()
            holder.tabList = ArrayList()
            if (!articleList.isNullOrEmpty()) {

                articleList.forEachIndexed { i, home ->
                    // A title and its list are added together, so tab i and page i stay one group.
                    if (!home.categoryName.isNullOrEmpty() && !home.articleList.isNullOrEmpty()) {
                        holder.titles!!.add(home.categoryName!!)
                        holder.tabList!!.add(home.articleList!!)
                    }
                }
            }
            // Both adapters are built after the loop, because the pager adapter is handed the
            // tabList just filled.
            holder.tabLayout?.setContentAdapter(holder.FeedsTabAdapter())
            holder.viewPager?.adapter = FeedsPagerAdapter(holder.activity, holder.tabList)

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_home_top, parent, false)
                // Stored in fields so updateWeekPosition and updatePanelVisibility can reach these
                // views after creation.
                topViewHolder = TopViewHolder(view, activity)
                emptyPanel = view.findViewById(R.id.panelEmpty)
                weekTipView = emptyPanel!!.findViewById(R.id.tvTip)
                weekTipView?.setOnClickListener(HomeItemClickListener(this, 0))
                // The top holder reports a visibility value, which is applied to the week tip as
                // it is.
                topViewHolder?.mNotCurrentPregnantListener = {
                    weekTipView?.visibility = it
                }
                feedsPanel = view.findViewById(R.id.panelFeeds)
                // Applies any panelState set before this row was created.
                updatePanelVisibility()
                return topViewHolder!!
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_home_empty, parent, false)
                shopEmptyView = view
                view.visibility = View.VISIBLE
                ShopEmptyViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_home_feeds, parent, false)
                val back = view.findViewById<ImageView>(R.id.ivTopBack)
                // The back view may be absent from the layout, so the listener is attached through
                // a safe call.
                back?.setOnClickListener(HomeItemClickListener(this, 1))
                FeedsViewHolder(view, activity)
            }
        }
    }

    /**
     * Position 2 maps to 3, which onCreateViewHolder handles in its else branch as the feed row;
     * with a count of 3 the -1 case is never reached.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> -1
        }
    }

    override fun getItemCount() = 3
}
