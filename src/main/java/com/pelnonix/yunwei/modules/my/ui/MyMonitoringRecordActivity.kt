/*
 * Shows monitoring records as two swipeable pages, one RecordFragment per record type, with a
 * KDTabLayout tab strip bound to a ViewPager2. The page count comes from mRecordType and the tab
 * count from tabTitles, paired by index, so both lists must keep the same length and order. The
 * is_enter_detail flag from the launching intent is read once and captured in the fragment
 * factory.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivityMonitoringRecordBinding
import com.pelnonix.yunwei.modules.my.fragment.RecordFragment
import com.pelnonix.yunwei.modules.my.viewmodel.MyMonitoringRecordViewModel
import app.home.callbacks.PageSwitchClickListener
import github.xuqk.kdtablayout.KDTabLayout
import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import github.xuqk.kdtablayout.KDTabAdapter
import github.xuqk.kdtablayout.widget.KDTabIndicator
import github.xuqk.kdtablayout.widget.indicator.KDRecIndicator

class MyMonitoringRecordActivity : BaseActivity<MyMonitoringRecordViewModel, MyActivityMonitoringRecordBinding>(R.layout.my_activity_monitoring_record) {
    companion object {
        /**
         * Starts the activity without the is_enter_detail extra, so the flag reads as its default
         * of true.
         */
        fun start(context: Context){
            context.startActivity(Intent(context,MyMonitoringRecordActivity::class.java))
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarDarkFont(true)
            navigationBarColor(R.color.white)
            init()
        }
    }

    lateinit var mFragmentStateAdapter: FragmentStateAdapter
    /**
     * These are the record type values passed to RecordFragment, one per page. Index i pairs with
     * tabTitles[i].
     */
    val mRecordType = arrayListOf(1,2)
    val tabTitles = arrayListOf<String>("胎心记录","黄疸记录")

    override fun initView(savedInstanceState: Bundle?) {
        // isEnterDetail is null only when there is no intent. Null and true both take the
        // one-argument newInstance; only an explicit false passes false.
        intent?.getBooleanExtra("is_enter_detail",true).let {isEnterDetail->
            mFragmentStateAdapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle){
                override fun createFragment(position: Int): Fragment {
                    return if (isEnterDetail==false) RecordFragment.newInstance(mRecordType[position],false) else RecordFragment.newInstance(mRecordType[position])
                }

                override fun getItemCount(): Int {
                    return mRecordType.size
                }

            }
            mBinding.let {
                it.kdtTabLayout.setContentAdapter(TabAdapter(tabTitles,it.viewPager2,it.kdtTabLayout))
                it.kdtTabLayout.setViewPager2(it.viewPager2)
                it.kdtTabLayout.setNeedCompleteScroll(false)
                it.viewPager2.adapter = mFragmentStateAdapter
            }

        }
    }

    inner class TabAdapter(val tabTitle: List<String>, @JvmField val viewPager: ViewPager2, val tabLayout: KDTabLayout) : KDTabAdapter() {
        override fun getTabCount(): Int {
            // Returns 0 for an empty title list, which leaves the strip with no tabs even though
            // the pager still has pages.
            return if (tabTitle.isNullOrEmpty()) 0 else tabTitle.size
        }
        override fun createTab(position: Int): KDTab {
            return KDColorMorphingTextTab(this@MyMonitoringRecordActivity, tabTitle[position]).apply {
                setHorizontalPadding(15.8f)
                setSelectedTextColor(resources.getColor(R.color.color_0043D7))
                setNormalTextColor(resources.getColor(R.color.color_246BFD))
                setNormalTextSize(14f)
                setSelectedTextSize(16f)
                setSelectedBold(true)
                // Each tab's click handler is a PageSwitchClickListener built from this adapter,
                // the tab's own position and the fixed value 4.
                setOnClickListener(PageSwitchClickListener(this@TabAdapter, position, 4))
            }
        }

        /**
         * Builds the single indicator shared by all tabs. It is a rounded bar 3 high, drawn as a
         * gradient from startColor to endColor, in exact mode with a width of 32.
         */
        override fun createIndicator(): KDTabIndicator {
            return KDRecIndicator(tabLayout).apply {
                setCornerRadius(5f)
                startColor = 0xFFFF7252.toInt()
                endColor = 0xFFFFABBA.toInt()

                setIndicatorHeight(3f)
                mode = KDRecIndicator.MODE_EXACT

                setIndicatorWidth(32f)
            }
        }
    }
}
