/*
 * Shows two doctor lists as swipeable pages under a row of tabs, keeping tab and page in step.
 * initView builds the pager with one MyDoctorFragment per list and attaches an empty TabAdapter.
 * initData then adds the tab labels in the same order, so tab n and page n are the same list.
 * Tapping a tab moves the pager, and a settled page moves the tab highlight back.
 */
package com.pelnonix.yunwei.my

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.hjq.base.FragmentPagerAdapter
import com.hjq.widget.layout.NestedViewPager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.my.fragment.MyDoctorFragment
import com.pelnonix.yunwei.ui.adapter.TabAdapter

/**
 *
 * desc   : 我的医生
 */

class MyDoctorActivity : AppActivity(),TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    /**
     * These values are passed to MyDoctorFragment.newInstance to choose a list; they are not page
     * indices, since the service list sits at page 0 and the focus list at page 1.
     */
    companion object{
        const val DOCTOR_FOCUS = 0
        const val DOCTOR_SERVICE = 1
    }

    private val recycleTabView: RecyclerView? by lazy { findViewById(R.id.rv_vip_tab) }

    private val pagerVipView : NestedViewPager? by lazy { findViewById(R.id.vp_vip_order_pager) }

    private var tabAdapter: TabAdapter? = null

    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    override fun getLayoutId() = R.layout.activity_rent_order

    override fun initView() {
        pagerAdapter = FragmentPagerAdapter(this)
        pagerAdapter?.addFragment(MyDoctorFragment.newInstance(DOCTOR_SERVICE),"我的服务医生")
        pagerAdapter?.addFragment(MyDoctorFragment.newInstance(DOCTOR_FOCUS),"我关注的医生")
        pagerVipView?.adapter = pagerAdapter
        pagerVipView?.addOnPageChangeListener(this)
        tabAdapter = TabAdapter(this)
        recycleTabView?.adapter = tabAdapter
        setTitle("我的医生")
        setRightTitle(null)
    }

    override fun initData() {
        tabAdapter?.addItem("我的服务医生")
        tabAdapter?.addItem("我关注的医生")
        tabAdapter?.setOnTabListener(this)
    }

    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        pagerVipView?.currentItem = position
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * This fires for swipes and for tab taps alike, so the highlight follows either.
     */
    override fun onPageSelected(position: Int) {
        tabAdapter?.setSelectedPosition(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Undoes the adapter and listener wiring made in initView and initData.
     */
    override fun onDestroy() {
        super.onDestroy()
        pagerVipView?.setAdapter(null)
        pagerVipView?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabListener(null)
    }
}
