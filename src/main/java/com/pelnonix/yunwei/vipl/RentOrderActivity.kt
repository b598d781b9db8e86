/*
 * Shows rent orders split into five status pages, pairing a tab strip with a swipeable pager.
 * initView builds one status fragment per filter, and initData then adds tab labels in the same
 * order, so tab N and page N mean the same filter. Tab taps move the pager, and page changes move
 * the tab highlight, keeping both in step.
 */
package com.pelnonix.yunwei.vipl

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.ui.adapter.TabAdapter
import com.pelnonix.yunwei.vipl.fragment.RentOrderStatusFragment

class RentOrderActivity : AppActivity(), TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    /**
     * The RENT_ values are the filters handed to RentOrderStatusFragment.newInstance below.
     */
    companion object {
        /** vip订单操作取消 */
        const val VIP_ORDER_OPER_CANCEL = 4
        /** vip订单操作删除 */
        const val VIP_ORDER_OPER_DELETE = 5

        /**
         * Filter for the all-orders page, distinct from the 0 to 3 status codes.
         */
        const val RENT_PAY_ALL = 99
        const val RENT_NOT_PAY = 0  //租赁待缴费

        const val RENT_NOT_RECEIVING = 1  //租赁待收货
        const val RENT_COMPLETED = 2      //租赁已完成
        const val RENT_CANCELLED = 3      //取消的租赁
    }

    private var tabAdapter: TabAdapter? = null
    /**
     * Resolved on first access and then cached; if the id is missing the result is null, and every
     * ?. call on it is skipped.
     */
    private val recycleTabView: RecyclerView? by lazy {
        findViewById(R.id.rv_vip_tab)
    }

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private val pagerVipView: NestedViewPager? by lazy {
        findViewById(R.id.vp_vip_order_pager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rent_order
    }

    override fun initView() {
        pagerAdapter = FragmentPagerAdapter(this)
        // Page order must match the label order in initData: index 0 is all orders, then filters
        // 0, 1, 2 and 3.
        pagerAdapter?.addFragment(RentOrderStatusFragment.newInstance(RENT_PAY_ALL), "全部")
        pagerAdapter?.addFragment(RentOrderStatusFragment.newInstance(RENT_NOT_PAY), "待支付")
        pagerAdapter?.addFragment(RentOrderStatusFragment.newInstance(RENT_NOT_RECEIVING), "待收货")
        pagerAdapter?.addFragment(RentOrderStatusFragment.newInstance(RENT_COMPLETED), "已完成")
        pagerAdapter?.addFragment(RentOrderStatusFragment.newInstance(RENT_CANCELLED), "已取消")
        pagerVipView?.adapter = pagerAdapter
        pagerVipView?.addOnPageChangeListener(this)

        tabAdapter = TabAdapter(this)
        recycleTabView?.adapter = tabAdapter
    }

    /**
     * The label order mirrors the pages added in initView, so position 2 is 待收货 in both.
     */
    override fun initData() {
        tabAdapter?.addItem("全部")
        tabAdapter?.addItem("待支付")
        tabAdapter?.addItem("待收货")
        tabAdapter?.addItem("已完成")
        tabAdapter?.addItem("已取消")
        tabAdapter?.setOnTabListener(this)
    }

    /**
     * Setting currentItem to a new index fires onPageSelected, which then sets the tab highlight.
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        pagerVipView?.currentItem = position
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * This also covers swipes, so the highlight follows the visible page; for example, swiping to
     * page 3 marks 已完成.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.selectedPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Clearing the adapter and both listeners drops the pager's and the tab adapter's references
     * back to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        pagerVipView?.adapter = null
        pagerVipView?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabListener(null)
    }
}
