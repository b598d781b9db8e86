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
import util.StatusBarUtil

/**
 * 备注：商品列表
 *
 */

class GoodsListActivity : BaseActivity<GoodsListViewModel, MallActivityGoodsBinding>(
    R.layout.mall_activity_goods
) {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, GoodsListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * null means all service types. Otherwise this is the value sent as the filter.
     */
    var serviceType: Int? = null//服务类型

    override fun initImmersionBar() {
        with(ImmersionBar.p(this)) {
            m()
            h(R.color.transparent)
            f()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        // Any emission ends the pull-to-refresh spinner and re-enables swiping.
        mViewModel.goodsPageListLiveData.observe(this) {
            mBinding.swipeRefresh.isRefreshing = false
            mBinding.swipeRefresh.isEnabled = true
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // getIntExtra falls back to -1 when no type was passed, and -1 is turned into null, which
        // means no filter.
        serviceType = intent?.getIntExtra("service_type", -1)
        if (serviceType != null && serviceType == -1) {
            serviceType = null
        }
        // Top padding is the status bar height plus 10dp, keeping the title below the status bar.
        // For example, a 72px status bar at density 3 gives 72 + 30 = 102px.
        mBinding.titleBar.setPadding(
            0,
            StatusBarUtil.getStatusBarHeight(this) + TypedValue.applyDimension(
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
            mAdapter.d = false
            mAdapter.n().setOnLoadMoreListener {
                // Asks for the page after the one held in page.
                loadPage(page + 1)
            }
            adapter = mAdapter
        }
        with(mBinding.swipeRefresh) {
            setRefreshColors(this)
            setOnRefreshListener {
                reload()
            }
        }

        setNoRepeatClick(
            mBinding.tvChoose,
            mBinding.ivChoose,
            mBinding.includePopup.vBg,
            mBinding.includePopup.tvMonitor,
            mBinding.includePopup.tvJaundice,
            mBinding.includePopup.tvAll,
            mBinding.includePopup.clChooseContainer
        ) {
            when (it) {
                mBinding.tvChoose, mBinding.ivChoose -> {
                    // Only VISIBLE and GONE are handled, and showPopup and hidePopup set no other
                    // state.
                    when (mBinding.includePopup.clChooseContainer.visibility) {
                        View.VISIBLE -> {
                            hidePopup()
                        }

                        View.GONE -> {
                            showPopup()
                        }
                    }
                }

                mBinding.includePopup.vBg -> {
                    hidePopup()
                }

                // Each option closes the popup, stores its filter and reloads from the first page.
                mBinding.includePopup.tvMonitor -> {
                    hidePopup()
                    // 11 and 13 must stay in step with the cases in showPopup, or the chosen
                    // option is not highlighted.
                    serviceType = 11
                    reload()
                }

                mBinding.includePopup.tvJaundice -> {
                    hidePopup()
                    serviceType = 13
                    reload()
                }

                mBinding.includePopup.tvAll -> {
                    hidePopup()
                    serviceType = null
                    reload()
                }

                // Tapping the panel itself does nothing, unlike vBg, which closes it.
                mBinding.includePopup.clChooseContainer -> {
                }
            }
        }
        reload()
    }

    fun showPopup() {
        mBinding.includePopup.clChooseContainer.visibility = View.VISIBLE
        mBinding.vPopupMask.visibility = View.VISIBLE
        mBinding.ivChoose.setImageResource(R.mipmap.icon_spread_up)
        // Only null, 11 and 13 have styles. Any other serviceType, such as one passed in the
        // intent, leaves the options as they were last styled.
        when (serviceType) {
            null -> {
                mBinding.includePopup.tvAll.setTextAppearance(R.style.MainPopItemText1)
                mBinding.includePopup.tvMonitor.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.tvJaundice.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.tvAll.setBackgroundResource(R.drawable.bg_ff429ff_r8)
                mBinding.includePopup.tvMonitor.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.tvJaundice.setBackgroundResource(R.drawable.bg_grey_3_r8)
            }

            11 -> {
                mBinding.includePopup.tvAll.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.tvMonitor.setTextAppearance(R.style.MainPopItemText1)
                mBinding.includePopup.tvJaundice.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.tvAll.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.tvMonitor.setBackgroundResource(R.drawable.bg_ff429ff_r8)
                mBinding.includePopup.tvJaundice.setBackgroundResource(R.drawable.bg_grey_3_r8)
            }

            13 -> {
                mBinding.includePopup.tvAll.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.tvMonitor.setTextAppearance(R.style.MainPopItemText2)
                mBinding.includePopup.tvJaundice.setTextAppearance(R.style.MainPopItemText1)
                mBinding.includePopup.tvAll.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.tvMonitor.setBackgroundResource(R.drawable.bg_grey_3_r8)
                mBinding.includePopup.tvJaundice.setBackgroundResource(R.drawable.bg_ff429ff_r8)
            }
        }
    }

    fun hidePopup() {
        mBinding.includePopup.clChooseContainer.visibility = View.GONE
        mBinding.vPopupMask.visibility = View.GONE
        mBinding.ivChoose.setImageResource(R.mipmap.icon_spread_down)
    }

    var page: Int = 0
    var pageSize: Int = 0
    var total: Int = 0

    /**
     * Starts again from page 0 with the current serviceType. The spinner is shown first, so the
     * refresh state is visible even when a filter tap triggered it.
     */
    fun reload() {
        mBinding.swipeRefresh.isRefreshing = true
        mAdapter.n().i(false)
        loadPage(0)
    }

    fun loadPage(pageNum: Int) {
        mViewModel.getGoodsPageListForApp(
            serviceType = serviceType,
            pageNum = pageNum,
        )
    }

    /**
     * Stops the spinner started by reload, the same way a list emission does.
     */
    override fun requestError(msg: String?) {
        super.requestError(msg)
        mBinding.swipeRefresh.isRefreshing = false
        mBinding.swipeRefresh.isEnabled = true
        with(mAdapter) {
            if (b.isNullOrEmpty()) {
                x(createErrorView(this.o()));
            }
        }
    }

    private val mAdapter by lazy { GoodsListAdapter() }
}
