/*
 * Turns a list of article groups into ViewPager2 pages, one FeedsFragment per group. A null list
 * gives zero pages.
 */
package com.pelnonix.yunwei.modules.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import com.pelnonix.yunwei.modules.home.fragment.FeedsFragment

class FeedsPagerAdapter(fragmentActivity: FragmentActivity, private var articleGroups: List<List<ArticleHome.Article>>?) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Each page gets a new fragment holding the group at that position. If the fragment already
     * has an adapter, the articles are pushed into it and it is refreshed.
     */
    override fun createFragment(position: Int): Fragment {
        return FeedsFragment().apply {
            articles = articleGroups?.get(position)
            // The safe calls skip this step when the adapter is null.
            adapter?.articles = articles
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return articleGroups?.size ?: 0
    }
}
