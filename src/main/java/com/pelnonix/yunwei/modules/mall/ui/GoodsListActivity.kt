/*
 * Shows a paged list of goods that can be filtered by a service type picked from a popup.
 * serviceType starts from the launching intent and is changed by the popup options, and each
 * change calls reload. reload shows the refresh spinner, turns off load-more and asks
 * GoodsListViewModel for page 0. The load-more listener asks for later pages, and page data reach
 * the adapter through the ResponseObserver registered in createObserve. requestError stops the
 * spinner and shows an error view only when nothing is listed yet.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.databinding.MallActivityGoodsBinding
import com.pelnonix.yunwei.modules.mall.adapter.GoodsListAdapter
import com.pelnonix.yunwei.modules.mall.viewmodel.GoodsListViewModel
import ui.observers.ResponseObserver

/**
 * 备注：商品列表
 *
 */

class GoodsListActivity : BaseActivity<GoodsListViewModel, MallActivityGoodsBinding>(
    R.layout.mall_activity_goods
) {

    companion object Launcher {
        @JvmField
        val launcher = this

        fun start(context: Context) {
            val intent = Intent(context, GoodsListActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Unlike the one-argument start, this always puts a "service_type" extra, even when
         * serviceType is null.
         */
        fun start(context: Context, serviceType: Int?) {
            val intent = Intent(context, GoodsListActivity::class.java)
            intent.putExtra("service_type", serviceType)
            context.startActivity(intent)
        }
    }

    var serviceType: Int? = null//服务类型

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            statusBarDarkFont(true)
            navigationBarColor(R.color.transparent)
            init()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        // Each page goes into the list; any emission ends the pull-to-refresh spinner and
        // re-enables swiping.
        mViewModel.goodsPageListLiveData.observe(this, ResponseObserver(this, 13))
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The -1 default stands for "no extra", and the next check maps it to null, the same value
        // the first popup option sets. The null check is needed because intent?. makes the result
        // Int?. For example, start(context) leaves no extra, so -1 is read and serviceType becomes
        // null.
        serviceType = intent?.getIntExtra("service_type", -1)
        if (serviceType != null && serviceType == -1) {
            serviceType = null
        }
        // The top padding is the status bar height plus 10dp converted to pixels. At density 3
        // with a 72px status bar, that is 72 + 30 = 102px.
        mBinding.titleBar.setPadding(
            0,
            ImmersionBar.getStatusBarHeight(this) + TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                resources.displayMetrics
            ).toInt(),
            0,
            0
        )
        mBinding.tvHospitalName.text =
            (App.appViewModel.hospitalEvent.value as Hospital?)?.hospitalInfo?.hospitalName

        with(mBinding.rvGoods) {
            layoutManager = LinearLayoutManager(context)
            mAdapter.animationEnable = false
            mAdapter.loadMoreModule.setOnLoadMoreListener {
                // Asks for the page after the one held in pageNum (the last page number
                // received).
                loadPage(pageNum + 1)
            }
            adapter = mAdapter
        }
        with(mBinding.swipeRefresh) {
            setRefreshColors()
            setOnRefreshListener {
                reload()
            }
        }

        // One handler serves every listed view and branches on the clicked view. The popup root is
        // registered, but its branch does nothing, so a tap on its background neither closes the
        // popup nor changes the filter.
        setNoRepeatClick(
            mBinding.tvChoose,
            mBinding.ivChoose,
            mBinding.includePopup.divider,
            mBinding.includePopup.thirdOptionText,
            mBinding.includePopup.secondOptionText,
            mBinding.includePopup.firstOptionText,
            mBinding.includePopup.root
        ) {
            when (it) {
                mBinding.tvChoose, mBinding.ivChoose -> {
                    // Only VISIBLE and GONE are handled because showPopup and hidePopup set only
                    // those two values. If the root is made INVISIBLE elsewhere, taps here do
                    // nothing.
                    when (mBinding.includePopup.root.visibility) {
                        View.VISIBLE -> {
                            hidePopup()
                        }

                        View.GONE -> {
                            showPopup()
                        }
                    }
                }

                mBinding.includePopup.divider -> {
                    hidePopup()
                }

                mBinding.includePopup.thirdOptionText -> {
                    hidePopup()
                    serviceType = 11
                    reload()
                }

                mBinding.includePopup.secondOptionText -> {
                    hidePopup()
                    serviceType = 13
                    reload()
                }

                mBinding.includePopup.firstOptionText -> {
                    hidePopup()
                    serviceType = null
                    reload()
                }

                mBinding.includePopup.root -> {
                }
            }
        }
        reload()
    }

    fun showPopup() {
        mBinding.includePopup.root.visibility = View.VISIBLE
        mBinding.vPopupMask.visibility = View.VISIBLE
        mBinding.ivChoose.setImageResource(R.mipmap.icon_spread_up)
        // The option matching the current serviceType gets the MainPopItemText1 style and the
        // bg_ff429ff_r8 background, and the other two get the grey styles. Any other value has no
        // branch, so the styles left from the previous call stay.
        when (serviceType) {
            null -> {
                mBinding.includePopup.firstOptionText.setTextAppearance(R.style.MainPopItemText1)
                mBinding.includePopup.thirdOptionText.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.secondOptionText.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.firstOptionText.setBackgroundResource(R.drawable.bg_ff429ff_r8)
                mBinding.includePopup.thirdOptionText.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.secondOptionText.setBackgroundResource(R.drawable.bg_grey_3_r8)
            }

            11 -> {
                mBinding.includePopup.firstOptionText.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.thirdOptionText.setTextAppearance(R.style.MainPopItemText1)
                mBinding.includePopup.secondOptionText.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.firstOptionText.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.thirdOptionText.setBackgroundResource(R.drawable.bg_ff429ff_r8)
                mBinding.includePopup.secondOptionText.setBackgroundResource(R.drawable.bg_grey_3_r8)
            }

            13 -> {
                mBinding.includePopup.firstOptionText.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.thirdOptionText.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.secondOptionText.setTextAppearance(R.style.MainPopItemText1)
                mBinding.includePopup.firstOptionText.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.thirdOptionText.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.secondOptionText.setBackgroundResource(R.drawable.bg_ff429ff_r8)
            }
        }
    }

    fun hidePopup() {
        mBinding.includePopup.root.visibility = View.GONE
        mBinding.vPopupMask.visibility = View.GONE
        mBinding.ivChoose.setImageResource(R.mipmap.icon_spread_down)
    }

    @JvmField
    var totalCount: Int = 0
    @JvmField
    var pageNum: Int = 0
    @JvmField
    var loadedCount: Int = 0

    /**
     * Load-more is switched off first so a later-page request cannot run alongside the first-page
     * request. Pages are counted from 0 here.
     */
    fun reload() {
        mBinding.swipeRefresh.isRefreshing = true
        mAdapter.loadMoreModule.isEnableLoadMore = false
        loadPage(0)
    }

    /**
     * The parameter shadows the pageNum field, and this method leaves that field unchanged. The
     * current serviceType is read at call time, so a filter chosen before reload applies to the
     * new request.
     */
    fun loadPage(pageNum: Int) {
        mViewModel.getGoodsPageListForApp(
            serviceType = serviceType,
            startPage = pageNum,
        )
    }

    /**
     * This clears the spinner that reload set and re-enables swiping. The error view is shown only
     * when the adapter holds no rows, so a failed later page keeps the items already on screen.
     */
    override fun requestError(msg: String?) {
        super.requestError(msg)
        mBinding.swipeRefresh.isRefreshing = false
        mBinding.swipeRefresh.isEnabled = true
        with(mAdapter) {
            if (data.isNullOrEmpty()) {
                setEmptyView(createErrorView(this.recyclerView));
            }
        }
    }

    /**
     * Created on first access, which happens in initView when the RecyclerView is set up.
     */
    val mAdapter by lazy { GoodsListAdapter() }
}
