/*
 * Shows a check reminder list with a header, pull-to-refresh, and a title mask that fades as the
 * list scrolls. initView fills ten sample entries, pads the header views below the status bar,
 * wires the adapter and the scroll listener, and then asks smoothMoveToPosition for position 4.
 * When the target lies below the visible rows, smoothMoveToPosition scrolls there and records
 * pendingScroll and targetPosition. The listener then calls it again once scrolling goes idle, so
 * that the target can be aligned. requestError stops refreshing and shows an error view when the
 * list has no data.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HospitalActivityCheckReminderBinding
import com.pelnonix.yunwei.databinding.HospitalItemCheckReminderHeaderBinding
import com.pelnonix.yunwei.manager.alioss.CallbackHub
import com.pelnonix.yunwei.modules.hospital.adapter.CheckReminderAdapter
import com.pelnonix.yunwei.modules.hospital.data.CheckReminderInfo
import com.pelnonix.yunwei.modules.hospital.viewmodel.CheckReminderViewModel
import com.pelnonix.yunwei.widgets.RecycleViewDecorator
import logging.LogSwitch
import utils.DimenUtils

class CheckReminderActivity :
    BaseActivity<CheckReminderViewModel, HospitalActivityCheckReminderBinding>(R.layout.hospital_activity_check_reminder) {
    companion object {
        /**
         * Starting value of targetPosition before any deferred scroll has been recorded.
         */
        const val DEFAULT_VALUE = 0
    }

    private val mAdapter: CheckReminderAdapter by lazy { CheckReminderAdapter() }

    val checkReminders = arrayListOf<CheckReminderInfo>()

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .apply {
                statusBarDarkFont(true)
                navigationBarColor(R.color.transparent)
                init()
            }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Adds ten entries whose constructor argument cycles 0, 1, 2, 0, … through i % 3.
        for (i in 0..9) {
            checkReminders.add(CheckReminderInfo(i % 3))
        }

        mBinding.apply {
            // Top padding of 10dp plus the status bar height keeps the back icon clear of the
            // status bar.
            ivBack.setPadding(
                16.dp(),
                10.dp() + getStatusBarHeight(),
                0, 10.dp()
            )
            ivTitleMask.setPadding(0, getStatusBarHeight(), 0, 0)
            setNoRepeatClick(ivBack) {
                if (it == ivBack) finish()
            }

            mAdapter.apply {
                rvCheckReminders.layoutManager = LinearLayoutManager(rvCheckReminders.context)
                rvCheckReminders.addItemDecoration(
                    RecycleViewDecorator(
                        lastItemBottomDp = 40f,
                        bottomOffset = 15
                    )
                )
                val headerView = DataBindingUtil.inflate<ViewDataBinding>(
                    layoutInflater,
                    R.layout.hospital_item_check_reminder_header,
                    null,
                    false
                )

                // The cast holds because that layout is bound by the generated header binding
                // class.
                addHeaderView((headerView as HospitalItemCheckReminderHeaderBinding).root)

                animationEnable = false
                setList(checkReminders)
                rvCheckReminders.adapter = this
            }

            refreshLayout.apply {
                setRefreshColors()
                setOnRefreshListener(CallbackHub.refreshListener)
            }

            // Running sum of vertical scroll distance, captured by the listener below and never
            // reset, so it tracks the offset since the first scroll.
            var totalDy = 0
            rvCheckReminders.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Finish a scroll that had to bring the target into view first
                    if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        pendingScroll = false
                        // Second pass: the target has been scrolled into view, so this call
                        // normally takes the in-range branch and brings its top to the list top.
                        smoothMoveToPosition(recyclerView, targetPosition)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalDy += dy
                    // Each 84dp scrolled adds 1 to alpha. For example, 42dp down gives 0.5, so the
                    // mask alpha becomes 0.5, and at 84dp the mask reaches 0.
                    val alpha = totalDy / 84.dp().toFloat()
                    log("onScrolled totalDy= $totalDy alpha= $alpha")
                    vTitleMask.alpha = 1 - alpha
                }
            })
        }
        smoothMoveToPosition(mBinding.rvCheckReminders, 4)
    }

    /**
     * Set only in the below-range branch of smoothMoveToPosition and cleared when the deferred
     * scroll runs.
     */
    private var pendingScroll: Boolean = false
    private var targetPosition = DEFAULT_VALUE

    /**
     * Converts a dp count to pixels for this activity.
     */
    private fun Int.dp() = DimenUtils.dp2px(this@CheckReminderActivity, toFloat())

    private fun getStatusBarHeight() = ImmersionBar.getStatusBarHeight(this)

    private fun log(msg: String) = LogSwitch.d(msg)

    /**
     * 平滑滚动到指定位置
     *
     * @param recyclerView RecyclerView 对象
     * @param position     目标位置的索引
     */
    fun smoothMoveToPosition(recyclerView: RecyclerView, position: Int) {
        // The layout positions of the first and last attached children bound the range currently
        // on screen.
        val firstItemPosition: Int =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastItemPosition: Int =
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1))
        log(
            "smoothMoveToPosition: firstItemPosition::$firstItemPosition lastItemPosition::$lastItemPosition\n"
        )
        // Scrolling up to an item above the range stops with it at the top edge, so nothing
        // further is needed.
        if (position < firstItemPosition) {
            // 第一种可能：目标位置在当前显示范围以上
            recyclerView.smoothScrollToPosition(position)
        } else if (position <= lastItemPosition) {
            // 第二种可能：目标位置在当前显示范围内
            val targetIndex: Int = position - firstItemPosition
            // Example: if the first visible position is 3 and the target is 5, the child index is
            // 2. Scrolling by that child's top moves it to the top of the list.
            if (targetIndex >= 0 && targetIndex < recyclerView.getChildCount()) {
                val top: Int =
                    recyclerView.getChildAt(targetIndex).getTop()
                recyclerView.smoothScrollBy(0, top)
            }
        } else {
            // 第三种可能：目标位置在当前显示范围以下
            recyclerView.smoothScrollToPosition(position)
            // Scrolling down only makes the item visible at the bottom edge. Recording the target
            // lets the idle callback re-run this method to align the item to the top.
            targetPosition = position
            pendingScroll = true
        }
    }

    /**
     * Stops the spinner and re-enables pull-to-refresh so the user can retry. The error view
     * replaces only an empty list, so any loaded items stay visible.
     */
    override fun requestError(errorString: String?) {
        super.requestError(errorString)
        mBinding.refreshLayout.apply {
            isRefreshing = false
            isEnabled = true
        }
        mAdapter.apply {
            if (data.isNullOrEmpty()) {
                setEmptyView(createErrorView(recyclerView))
            }
        }
    }
}
