/*
 * Shows the user's orders as swipeable pages, one OrderFragment per order type, under a custom tab
 * strip. mOrderType and orderTitles are read by position: the ViewPager2 adapter builds pages from
 * the types, and OrderTabAdapter builds tabs from the titles. The tab layout is bound to the
 * pager, so swiping and tapping stay in step. The activity is opened for a result and returns one
 * fixed result code on back press.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MallActivityOrderBinding
import com.pelnonix.yunwei.modules.mall.fragment.OrderFragment
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderListViewModel
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import github.xuqk.kdtablayout.KDTabAdapter
import github.xuqk.kdtablayout.widget.KDTabIndicator
import github.xuqk.kdtablayout.widget.indicator.KDRecIndicator

class OrderListActivity : BaseActivity<OrderListViewModel, MallActivityOrderBinding>(
    R.layout.mall_activity_order
) {

    /**
     * Parallel to orderTitles: position 0 pairs type -10 with 全部, position 1 pairs type 0 with
     * 待支付, and so on. Tab count comes from the titles and page count from the types, so both lists
     * must keep the same length and order.
     */
    private val mOrderType = arrayListOf(-10, 0, 1, 2, 3)
    private val orderTitles = arrayListOf("全部", "待支付", "待启用", "已启用", "退款/售后")
    private lateinit var mFragmentStateAdapter: FragmentStateAdapter

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(2131099920)
        }.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        mFragmentStateAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = mOrderType.size

            // Each page gets a new fragment for its type. FragmentStateAdapter may destroy and
            // recreate pages as the user swipes.
            override fun createFragment(position: Int): Fragment = OrderFragment.newInstance(mOrderType[position])
        }

        mBinding.kdtTabLayout.setContentAdapter(OrderTabAdapter(orderTitles, mBinding.viewPager2, mBinding.kdtTabLayout))
        mBinding.kdtTabLayout.setViewPager2(mBinding.viewPager2)
        mBinding.kdtTabLayout.setNeedCompleteScroll(false)
        mBinding.viewPager2.adapter = mFragmentStateAdapter
        // start always sets is_to_page, so any launch through it opens on title_position; for
        // example, start(ctx, 1) opens the 待支付 page. Both the tab layout and the pager are moved
        // so that the highlighted tab matches the page.
        if (intent.getBooleanExtra("is_to_page", false)) {
            val isHandleCancelIndex = intent.getIntExtra("title_position", 0)
            mBinding.kdtTabLayout.setCurrentItem(isHandleCancelIndex)
            mBinding.viewPager2.setCurrentItem(isHandleCancelIndex)
        }
    }

    /**
     * Replies with RESULT_CODE, the same value that start used as the request code, and hands back
     * the launch intent.
     */
    override fun onBackPressed() {
        setResult(RESULT_CODE, intent)
        finish()
    }

    inner class OrderTabAdapter constructor(
        private val tabTitles: List<String>,
        @JvmField val viewPager: ViewPager2,
        private val tabLayout: KDTabLayout
    ) : KDTabAdapter() {
        override fun getTabCount(): Int {
            // Equivalent to tabTitles.size, which is already 0 for an empty list.
            return if (tabTitles.isNotEmpty()) tabTitles.size else 0
        }

        override fun createTab(position: Int): KDTab {
            val colorMorphingTextTab = KDColorMorphingTextTab(this@OrderListActivity, tabTitles[position])
            colorMorphingTextTab.apply {
                setHorizontalPadding(15.8f)
                setSelectedTextColor(resources.getColor(2131099728))
                setNormalTextColor(resources.getColor(2131099731))
                normalTextSize = 14f
                selectedTextSize = 16f
                isSelectedBold = true
                // Tapping a tab sets the pager only; the tab layout was bound to this pager in
                // initView.
                setOnClickListener { viewPager.currentItem = position }
            }
            return colorMorphingTextTab
        }

        override fun createIndicator(): KDTabIndicator {
            val adapter = KDRecIndicator(tabLayout)
            adapter.setCornerRadius(5f)
            adapter.startColor = -36270
            adapter.endColor = -21574
            adapter.setIndicatorHeight(3f)
            adapter.mode = KDRecIndicator.MODE_EXACT
            adapter.setIndicatorWidth(32f)
            return adapter
        }
    }

    companion object {
        private const val RESULT_CODE = 50
        /**
         * context must be an Activity, because it is cast in order to start for a result.
         * isTitlePosition should be an index into mOrderType, which means 0 to 4.
         */
        fun start(context: Context, isTitlePosition: Int = 0) {
            val intent = Intent(context, OrderListActivity::class.java)
            intent.putExtra("title_position", isTitlePosition)
            intent.putExtra("is_to_page", true)
            (context as Activity).startActivityForResult(intent, RESULT_CODE)
        }
    }
}
