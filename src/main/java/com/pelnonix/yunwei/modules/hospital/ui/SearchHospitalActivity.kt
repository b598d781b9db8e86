/*
 * Searches hospitals by name, page by page, sending the stored location along. A tap on search or
 * a pull-to-refresh calls refresh, which asks for page 0, and later pages come through the
 * load-more listener. Replies on the view model's LiveData go to a shared response observer that
 * receives this activity. keyword is written both while typing and on search, and every request
 * sends whichever value is current.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HospitalActivityChooseResearchBinding
import com.pelnonix.yunwei.modules.hospital.adapter.HospitalListAdapter
import com.pelnonix.yunwei.modules.hospital.viewmodel.ChooseHospitalViewModel
import hospital.listeners.SearchHospitalRefreshListener
import ui.observers.ResponseObserver
import android.content.Context
import android.content.Intent

class SearchHospitalActivity :
    BaseActivity<ChooseHospitalViewModel, HospitalActivityChooseResearchBinding>(R.layout.hospital_activity_choose_research) {

    val hospitalAdapter by lazy { HospitalListAdapter() }
    @JvmField
    var totalCount: Int = 0
    @JvmField
    var pageNum: Int = 0
    @JvmField
    var loadedCount: Int = 0
    /**
     * Search text sent as hospitalName; it stays null until the user types or taps search.
     */
    var keyword: String? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        // Page replies are handled by a shared observer class that receives this activity.
        mViewModel.hospitalPageListLiveData.observe(this, ResponseObserver(this, 8))
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(mBinding) {
            setNoRepeatClick(ivBack, tvSearch) {
                when (it) {
                    ivBack -> {
                        finish()
                    }
                    tvSearch -> {
                        // Tapping search trims the text before loading, so " city " is sent as
                        // "city".
                        keyword = etSearch.text.toString().trim()
                        refresh()
                    }
                }
            }
            rvHospitals.apply {
                setLayoutManager(LinearLayoutManager(rvHospitals.context))
                hospitalAdapter.animationEnable = false
                // One listener class serves both load-more and pull-to-refresh.
                hospitalAdapter.loadMoreModule.setOnLoadMoreListener(SearchHospitalRefreshListener(this@SearchHospitalActivity))
                adapter = hospitalAdapter
            }
            refreshLayout.apply {
                setRefreshColors()
                setOnRefreshListener(SearchHospitalRefreshListener(this@SearchHospitalActivity))
            }
            // The search field takes focus when the screen opens.
            if (!etSearch.isFocused) {
                etSearch.requestFocus()
            }
            etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each edit stores the untrimmed text, so a pull-to-refresh or load-more after
                    // typing already sends it, spaces included, before search is tapped. A tap on
                    // search then replaces it with the trimmed form.
                    keyword = s.toString()
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
        }
    }

    override fun requestError(msg: String?) {
        // Stops the spinner and re-enables pull-to-refresh. An error view shows only when no rows
        // are loaded, and unlike the hospital fragment's it has no retry callback.
        super.requestError(msg)
        with(mBinding) {
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = true
            if (hospitalAdapter.data.isNullOrEmpty()) {
                hospitalAdapter.setEmptyView(hospitalAdapter.recyclerView.createErrorView())
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(R.color.colorPrimary)
            init()
        }
    }

    /**
     * Requests page pageIndex of the keyword search. With no location stored yet, latitude and
     * longitude go as null.
     */
    fun loadPage(pageIndex: Int) {
        App.appViewModel.locationInfo.value.let {
            val lat = it?.latitude
            val lon = it?.longitude
            mViewModel.getHospitalPageListForApp(
                hospitalName = keyword, latitude = lat, longitude = lon, startPage = pageIndex
            )
        }
    }

    fun refresh() {
        // Page 0 replaces the list, and load-more stays off while it loads so no later page is
        // requested before the first one returns.
        mBinding.refreshLayout.isRefreshing = true
        // 刷新期间禁用加载更多
        hospitalAdapter.loadMoreModule.isEnableLoadMore = false
        loadPage(0)
    }

    companion object {
        /**
         * Starts with no extras, so the search begins with an empty keyword.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchHospitalActivity::class.java))
        }
    }
}
