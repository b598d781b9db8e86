/*
 * Shows fetal growth information one week per page in a horizontally swiped ViewPager2 linked to a
 * tab strip. initView wires the controls and starts the load through getIndexInfo, with a loading
 * dialog that the callback dismisses. The growthFetus LiveData is observed through
 * ResponseObserver, and PregnantTabAdapter reads that same list for its tab count and labels. The
 * tvJin button is shown whenever the current page differs from selectedPosition, and tapping it
 * calls selectPosition to return there. Any request error closes the screen.
 */
package com.pelnonix.yunwei.modules.home.ui

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HomeActivityPregnantBinding
import com.pelnonix.yunwei.modules.home.adapter.PregnantAdapter
import com.pelnonix.yunwei.modules.home.viewmodel.PregnantViewModel

import indicators.RectIndicator
import utils.DimenUtils

import github.xuqk.kdtablayout.widget.KDTab
import github.xuqk.kdtablayout.widget.tab.KDColorMorphingTextTab
import ui.observers.ResponseObserver
import github.xuqk.kdtablayout.KDTabAdapter
import github.xuqk.kdtablayout.widget.KDTabIndicator

class PregnantActivity :
    BaseActivity<PregnantViewModel, HomeActivityPregnantBinding>(R.layout.home_activity_pregnant) {
    /**
     * Created on first access; getAdapter hands out this single instance, so the pager and any
     * other caller share one adapter.
     */
    private val adapterLazy by lazy { PregnantAdapter() }

    override fun createObserve() {
        super.createObserve()
        mViewModel.growthFetus.observe(this, ResponseObserver(this, 6))
    }

    companion object

    @JvmField
    var selectedPosition: Int? = null

    @JvmField
    var enterPosition: Int? = null
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(R.color._FFFEFB)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Falls back to -1 when the extra is absent, and is null only if the intent itself is
        // null.
        enterPosition = intent?.getIntExtra("enter_position", -1)
        mBinding.run {
            // One debounced handler serves both views and tells them apart by reference
            // comparison.
            setNoRepeatClick(ivBack, tvJin) {
                if (it == ivBack) {
                    finish()
                } else if (it == tvJin) {
                    selectPosition(selectedPosition)
                }
            }

            viewpager2.adapter = getAdapter()
            // Keeps up to two pages on each side of the current one attached.
            viewpager2?.offscreenPageLimit = 2
            viewpager2?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            tabLayout.setViewPager2(viewpager2)
            viewpager2?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // With selectedPosition 3, swiping to page 5 shows tvJin and swiping back to 3
                    // hides it; while selectedPosition is null the button stays visible on every
                    // page.
                    if (selectedPosition == null || position != selectedPosition) {
                        tvJin.visibility = View.VISIBLE
                    } else {
                        tvJin.visibility = View.GONE
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
            // The dialog opens before the request and is closed only in the callback passed to
            // getIndexInfo.
            showLoading(this@PregnantActivity, "")
            mViewModel.getIndexInfo {
                dismissLoading()
            }
        }
    }

    // Moves the pager to the given page; the jump button is hidden while that page is selectedPosition
    fun selectPosition(position: Int?) {
        // A null position is ignored, so tapping tvJin while selectedPosition is null does
        // nothing.
        if (position == null) return
        mBinding.run {
            viewpager2?.setCurrentItem(position)

            if (position == selectedPosition) {
                tvJin?.visibility = View.GONE
            } else {
                tvJin?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Calls the base handling first, then closes the screen on any failed request.
     */
    override fun requestError(errorMessage: String?) {
        super.requestError(errorMessage)
        finish()
    }

    inner class PregnantTabAdapter : KDTabAdapter() {

        override fun createIndicator(): KDTabIndicator {
            // Hole width and offset are converted from dp to pixels, while width, height and hole
            // height are passed as raw numbers.
            return RectIndicator(mBinding.tabLayout).apply {
                setIndicatorWidth(24f)
                setIndicatorHeight(60f)
                indicatorColor = resources.getColor(R.color._D4FD5C)
                selecteColorSelf = indicatorColor
                holeWidth = DimenUtils.dp2pxF(context, 18f)
                setHoleHeight(15f)
                offset = DimenUtils.dp2pxF(context, 6f)
                indicatorYOffset = 0

            }
        }

        override fun createTab(position: Int): KDTab {
            // Builds the label from the item's weeks value, so weeks 12 gives "孕12周". The !!
            // throws if the list is null, and getTabCount below reports 0 in that case.
            val tab = KDColorMorphingTextTab(
                this@PregnantActivity,
                "孕${mViewModel.growthFetus.value!![position].weeks}周"
            )
            tab.apply {
                setHorizontalPadding(16f)
                selectedTextColor = resources.getColor(R.color._333333)
                normalTextColor = resources.getColor(R.color._666666)
                normalTextSize = 14f
                selectedTextSize = 14f
                // Changing the pager's current item fires onPageSelected, which then updates
                // tvJin's visibility.
                setOnClickListener { mBinding.viewpager2.currentItem = position }

            }
            return tab
        }

        /**
         * A null list and an empty list both report 0 tabs.
         */
        override fun getTabCount() =
            if (mViewModel.growthFetus.value.isNullOrEmpty()) 0 else mViewModel.growthFetus.value!!.size
    }

    fun getAdapter(): PregnantAdapter {
        return adapterLazy
    }
}
