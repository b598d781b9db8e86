/*
 * Shows a paged list of hospitals for a city and a pair of coordinates, with pull-to-refresh and
 * load-more. initView pads the bars for the transparent status bar and wires the click, refresh
 * and load-more listeners. It then asks the view model for location data; if that fails, it shows
 * a toast and closes the screen. createObserve hooks one observer class to both the app-wide
 * location and the page-list results, told apart by its second argument. Paging always goes
 * through loadPage, which reads the city, latitude and longitude fields, so those must hold the
 * wanted values before a page is requested.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HospitalActivityChooseBinding
import com.pelnonix.yunwei.modules.hospital.adapter.HospitalListAdapter
import com.pelnonix.yunwei.modules.hospital.viewmodel.ChooseHospitalViewModel
import com.gyf.immersionbar.ImmersionBar
import hospital.listeners.ChooseHospitalObserver
import hospital.listeners.ChooseHospitalRefreshListener
import utils.DimenUtils

/**
 * Hospital list with pull-to-refresh and load-more, filtered by the located city and by the stored
 * latitude and longitude.
 */
class ChooseHospitalActivity: BaseActivity<ChooseHospitalViewModel, HospitalActivityChooseBinding>(R.layout.hospital_activity_choose) {

    @JvmField
    var totalCount = 0
    @JvmField
    var pageNum = 0
    @JvmField
    var loadedCount = 0
    /**
     * City sent with every page request; null until something assigns it.
     */
    @JvmField
    var city: String? = null

    /**
     * Coordinates sent with each page request alongside the city; both stay null until assigned.
     */
    @JvmField
    var latitude: Double? = null
    @JvmField
    var longitude: Double? = null

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, ChooseHospitalActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * Built on first access and then shared by the RecyclerView, the load-more setup and
     * requestError, so all of them act on one instance.
     */
    val adapter: HospitalListAdapter by lazy {
        HospitalListAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()

        // Both observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        App.appViewModel.locationInfo.observe(this, ChooseHospitalObserver(this@ChooseHospitalActivity, 0))

        mViewModel.hospitalPageListLiveData.observe(this, ChooseHospitalObserver(this@ChooseHospitalActivity, 1))

    }

    fun refresh() {
        mBinding.refreshLayout.isRefreshing = true
        // Load-more is switched off while page 0 is fetched, so a load-more request cannot run
        // alongside the refresh.
        adapter.loadMoreModule.isEnableLoadMore = false
        loadPage(0)
    }


    override fun initImmersionBar() {
        immersionBar {
            transparentStatusBar()
            statusBarColor(R.color.white)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(mBinding) {
            // The status bar is transparent, so the top padding adds its height to the 10dp
            // margin; with a 24dp bar the back icon gets 34dp above it.
            ivBack.setPadding(DimenUtils.dp2px(this@ChooseHospitalActivity, 16f), ImmersionBar.getStatusBarHeight(this@ChooseHospitalActivity) + DimenUtils.dp2px(this@ChooseHospitalActivity, 10f), 0, DimenUtils.dp2px(this@ChooseHospitalActivity, 10f))
            topBar.setPadding(0, ImmersionBar.getStatusBarHeight(this@ChooseHospitalActivity), 0, 0)
            tvLocationCity.setPadding(0, ImmersionBar.getStatusBarHeight(this@ChooseHospitalActivity), DimenUtils.dp2px(this@ChooseHospitalActivity, 16f), 0)

            setNoRepeatClick(ivBack, tvLocationCity, etSearch) {
                when(it) {
                    ivBack -> {
                        finish()
                    }
                    tvLocationCity -> {
                        ChooseHospitalCityActivity.start(this@ChooseHospitalActivity)
                    }
                    etSearch -> {
                        SearchHospitalActivity.start(this@ChooseHospitalActivity)
                    }
                }
            }

            with(recyclerView) {
                layoutManager = LinearLayoutManager(context)

                this@ChooseHospitalActivity.adapter.animationEnable = false
                // The same listener class serves both load-more and swipe refresh, each time given
                // this activity.
                this@ChooseHospitalActivity.adapter.loadMoreModule.setOnLoadMoreListener(
                    ChooseHospitalRefreshListener(this@ChooseHospitalActivity)
                )
                // Inside with(recyclerView), a bare adapter means RecyclerView.adapter, so the
                // activity's lazy adapter needs the qualified this.
                adapter = this@ChooseHospitalActivity.adapter

            }

            with(refreshLayout) {
                setRefreshColors()
                setOnRefreshListener(
                    ChooseHospitalRefreshListener(this@ChooseHospitalActivity)
                )
            }

            // The lambda is the failure path: a toast, then the screen closes.
            mViewModel.getLocationData(this@ChooseHospitalActivity) {
                Toast.makeText(
                    applicationContext,
                    "请检查网络！", Toast.LENGTH_SHORT
                ).show()
                finish()
            }
        }
    }

    override fun requestError(errorMsg: String?) {
        super.requestError(errorMsg)
        mBinding.refreshLayout.isRefreshing = false
        mBinding.refreshLayout.isEnabled = true
        with(adapter) {
            // The error view replaces the list only when no rows are loaded, so a failed load-more
            // keeps the rows already shown.
            if (this.data.isNullOrEmpty()) {
                this.setEmptyView(createErrorView(this.recyclerView))
            }
        }
    }


    /**
     * Only the city and coordinates are sent; every other filter is null.
     */
    fun loadPage(page: Int) {
        // The seven positional arguments are the filters; only page is passed by name as
        // startPage.
        mViewModel.getHospitalPageListForApp(null, city, null, null, latitude, longitude, null, startPage = page)
    }
}
