/*
 * Shows orders split into six status pages, each a VipOrderStatusFragment, with a RecyclerView tab
 * strip kept in step with a swipeable pager. A tab tap moves the pager through onTabSelected, and
 * a page change highlights the matching tab through onPageSelected. Both directions use the
 * position unchanged, so the tab labels and the pages must stay in the same order. initView builds
 * the pager and the tab adapter, and initData fills the tabs and attaches the tab listener to the
 * adapter created there.
 */
package com.pelnonix.yunwei.vip

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.ui.adapter.TabAdapter
import com.pelnonix.yunwei.vip.fragement.VipOrderStatusFragment

class VipOrderActivity : AppActivity(), TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {
    /**
     * These are status codes, but initView passes the literal values 99, 0, 1, 10, 2 and 3 to
     * newInstance. Renumbering a constant here therefore does not change which orders a page
     * shows.
     */
    companion object {
        const val VIP_ORDER_PENDING_PAYMENT = 0
        const val VIP_ORDER_UNDERWAY = 1
        const val VIP_ORDER_COMPLETE = 2
        const val VIP_ORDER_CANCEL = 3
        const val VIP_ORDER_OPER_CANCEL = 4
        const val VIP_ORDER_OPER_DELETE = 5
        const val VIP_ORDER_PENDING_EVALUATED = 10
        const val VIP_ORDER_ALL = 99
    }

    private val recycleTabView by lazy {
        findViewById<RecyclerView>(R.id.rv_vip_tab)
    }
    private val pagerVipView by lazy {
        findViewById<NestedViewPager>(R.id.vp_vip_order_pager)
    }

    /**
     * Both adapters stay null until initView creates them, and every use goes through a safe call.
     */
    private var tabAdapter: TabAdapter? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null

    override fun getLayoutId(): Int = R.layout.activity_vip_order

    override fun initView() {
        pagerAdapter = FragmentPagerAdapter(this)
        // The insertion order sets the page indexes 0 to 5. The labels added in initData must
        // follow this exact order, or a tab would open the wrong status page.
        pagerAdapter?.addFragment(VipOrderStatusFragment.newInstance(99), "全部")
        pagerAdapter?.addFragment(VipOrderStatusFragment.newInstance(0), "待支付")
        pagerAdapter?.addFragment(VipOrderStatusFragment.newInstance(1), "进行中")
        pagerAdapter?.addFragment(VipOrderStatusFragment.newInstance(10), "待评价")
        pagerAdapter?.addFragment(VipOrderStatusFragment.newInstance(2), "已完成")
        pagerAdapter?.addFragment(VipOrderStatusFragment.newInstance(3), "已取消")
        pagerVipView?.adapter = pagerAdapter
        pagerVipView?.addOnPageChangeListener(this)

        tabAdapter = TabAdapter(this)
        recycleTabView?.adapter = tabAdapter
    }

    override fun initData() {
        tabAdapter?.addItem("全部")
        tabAdapter?.addItem("待支付")
        tabAdapter?.addItem("进行中")
        tabAdapter?.addItem("待评价")
        tabAdapter?.addItem("已完成")
        tabAdapter?.addItem("已取消")
        tabAdapter?.setOnTabListener(this)
    }

    /**
     * The tapped tab position is used directly as the pager page index.
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        pagerVipView?.currentItem = position
        return true
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    /**
     * Keeps the tab highlight in step when the user swipes between pages rather than tapping a
     * tab.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.setSelectedPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Detaches the pager adapter and both listeners so the pager and the tab adapter no longer
     * hold references to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        pagerVipView?.adapter = null
        pagerVipView?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabListener(null)
    }
}
