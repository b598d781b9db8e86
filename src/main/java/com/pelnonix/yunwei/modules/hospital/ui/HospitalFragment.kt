/*
 * Shows a hospital's home page: a grid of function icons and a paged list of goods, with two
 * filter tabs that narrow the goods by service type. Taps, pull-to-refresh, load-more and
 * scrolling go to listener classes that receive this fragment. Replies from the view model's goods
 * LiveData and the app-wide hospital event both come back through one observer class. The paging
 * counters are public fields. filterType is read by every goods request, so it must be set before
 * refreshData runs, and selectFilter keeps that order.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnonix.lib_base.ext.createHospitalErrorView
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseFragment
import com.pelnonix.yunwei.databinding.FragmentHospitalBinding
import com.pelnonix.yunwei.ext.ellipsizeText
import com.pelnonix.yunwei.manager.permission.PermissionManager
import com.pelnonix.yunwei.modules.home.data.UserMainInfo
import com.pelnonix.yunwei.modules.hospital.adapter.HospitaIconAdapter
import com.pelnonix.yunwei.modules.hospital.viewmodel.HospitalFragmentViewModel
import com.pelnonix.yunwei.modules.mall.adapter.GoodsListAdapter
import com.pelnonix.yunwei.widgets.RecycleViewDecorator
import app.dialog.click.AdapterClickHandler
import hospital.listeners.HospitalFragmentObserver
import hospital.listeners.HospitalRefreshListener
import hospital.listeners.HospitalScrollListener

class HospitalFragment :
    BaseFragment<HospitalFragmentViewModel, FragmentHospitalBinding>(R.layout.fragment_hospital) {
    val goodsAdapter by lazy { GoodsListAdapter() }
    private val iconAdapter by lazy { HospitaIconAdapter() }
    @JvmField
    var totalCount: Int = 0
    @JvmField
    var pageNum: Int = 0
    @JvmField
    var loadedCount: Int = 0
    /**
     * Current hospital; its id is what IntroduceHospitalActivity gets, so while this is null the
     * detail screen starts with a null id.
     */
    @JvmField
    var hospital: UserMainInfo.Hospital? = null
    /**
     * Service type sent with every goods request: 11 or 13 for the two filter tabs, null for none.
     * It is changed through selectFilter, which keeps the tab styles and the loaded list in step
     * with it.
     */
    var filterType: Int? = null

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        // Both sources feed the same observer class, told apart by the second argument. The goods
        // LiveData is bound to the fragment's own lifecycle, while the hospital event is bound to
        // the view lifecycle and stops delivering once the view is destroyed.
        mViewModel.goodsPageListLiveData.observe(this@HospitalFragment, HospitalFragmentObserver(this, 0))
        App.appViewModel.hospitalEvent.observe(viewLifecycleOwner, HospitalFragmentObserver(this, 1))
    }

    override fun initView() {
        with(mBinding) {
            ellipsizeText(tvHospitalIntroduce)
            // One handler is shared by the seven views and dispatches on which view was clicked.
            setNoRepeatClick(
                tvChooseHospital,
                tvHospitalName,
                tvHospitalIntroduce,
                ivHospitalPic,
                vHospitalBg,
                tvMonitor,
                tvJaundice
            ) {
                when {
                    it == tvChooseHospital -> {
                        // The chooser opens only from the trailing callback; the first callback is
                        // empty, so that outcome does nothing.
                        PermissionManager.requestLocationPermissions(requireActivity(), {}) {
                            ChooseHospitalActivity.start(requireContext())
                        }
                    }
                    // The background, name, introduction and picture all open the same detail
                    // screen for the current hospital.
                    it == vHospitalBg || it == tvHospitalName || it == tvHospitalIntroduce || it == ivHospitalPic -> {
                        IntroduceHospitalActivity.start(
                            requireContext(),
                            hospitalId = hospital?.id
                        )
                    }
                    it == tvMonitor -> {
                        // Tapping the active tab clears the filter, and tapping an inactive one
                        // selects it. For example, with filterType 11 a tap on tvMonitor calls
                        // selectFilter(null), while a tap on tvJaundice switches to 13.
                        if (filterType != 11) {
                            selectFilter(this@HospitalFragment, 11)
                        } else {
                            selectFilter(this@HospitalFragment, null)
                        }
                    }
                    it == tvJaundice -> {
                        if (filterType != 13) {
                            selectFilter(this@HospitalFragment, 13)
                        } else {
                            selectFilter(this@HospitalFragment, null)
                        }
                    }
                }
            }
            // 功能
            rvIcons.apply {
                // Nested scrolling is off for both lists; page scrolling is watched on scrollView
                // at the end of this method.
                isNestedScrollingEnabled = false
                setLayoutManager(GridLayoutManager(rvIcons.context, 3))
                iconAdapter.animationEnable = false
                // Icon clicks go to a shared handler that is given this fragment and the icon
                // adapter.
                iconAdapter.setOnItemClickListener(AdapterClickHandler(this@HospitalFragment, iconAdapter, 2))
                adapter = iconAdapter
            }
            // 商品
            rvGoods.apply {
                isNestedScrollingEnabled = false
                addItemDecoration(RecycleViewDecorator(bottomOffset = 31, lastItemBottomDp = 0f))
                setLayoutManager(LinearLayoutManager(rvGoods.context))
                goodsAdapter.animationEnable = false
                // The same listener class handles load-more here and pull-to-refresh below.
                goodsAdapter.loadMoreModule.setOnLoadMoreListener(HospitalRefreshListener(this@HospitalFragment))
                adapter = goodsAdapter
            }
            // 刷新布局
            refreshLayout.apply {
                setRefreshColors()
                setOnRefreshListener(HospitalRefreshListener(this@HospitalFragment))
            }
            scrollView.setOnScrollChangeListener(HospitalScrollListener(this@HospitalFragment, mBinding, 0))
        }
    }

    fun refreshData() {
        // The spinner is shown and load-more is blocked first, so no later page is requested while
        // the list is being replaced from page 0.
        mBinding.refreshLayout.isRefreshing = true
        // 刷新期间禁用加载更多
        goodsAdapter.loadMoreModule.isEnableLoadMore = false
        // The icon grid is reloaded on every refresh alongside page 0 of goods. The two requests
        // are independent, and the icons are replaced with setList when their reply arrives.
        mViewModel.getFunctionsForApp {
            iconAdapter.setList(it)
        }
        loadGoodsPage(0)
    }

    override fun requestError(msg: String?) {
        // Stops the spinner and re-enables pull-to-refresh on any failure. The retry view appears
        // only when the goods list is empty, so a failed later page keeps the rows already shown.
        super.requestError(msg)
        with(mBinding) {
            refreshLayout.isRefreshing = false
            refreshLayout.isEnabled = true
            if (goodsAdapter.data.isNullOrEmpty()) {
                // The error view's callback reruns the full refresh with the current filterType.
                goodsAdapter.setEmptyView(goodsAdapter.recyclerView.createHospitalErrorView {
                    refreshData()
                })
            }
        }
    }

    /**
     * Requests page pageIndex. The pageNum field is not updated here; the observer sets it from
     * the response.
     */
    fun loadGoodsPage(pageIndex: Int) {
        mViewModel.getGoodsPageListForApp(
            serviceType = filterType,
            startPage = pageIndex
        )
    }

    companion object {
        /**
         * Creates the fragment with no arguments; the hospital and the filter start unset.
         */
        fun newInstance() = HospitalFragment()

        /**
         * Restyles both tabs, stores type in filterType and reloads, storing first because the
         * reload reads it. Only 11, 13 and null match a branch, so any other value changes nothing
         * and loads nothing.
         */
        @JvmStatic
        fun selectFilter(fragment: HospitalFragment, type: Int?) {
            with(fragment) {
                when (type) {
                    11 -> {
                        mBinding.tvMonitor.setTextAppearance(R.style.Font16_D1_Bold)
                        mBinding.tvJaundice.setTextAppearance(R.style.Font16_000000)
                        mBinding.tvMonitor.setBackgroundResource(R.drawable.shape_filter_bg)
                        mBinding.tvJaundice.setBackgroundResource(R.drawable.shape_hospitalicon_bg)
                        filterType = type
                        refreshData()
                    }
                    13 -> {
                        mBinding.tvMonitor.setTextAppearance(R.style.Font16_000000)
                        mBinding.tvJaundice.setTextAppearance(R.style.Font16_D1_Bold)
                        mBinding.tvMonitor.setBackgroundResource(R.drawable.shape_hospitalicon_bg)
                        mBinding.tvJaundice.setBackgroundResource(R.drawable.shape_filter_bg)
                        filterType = type
                        refreshData()
                    }
                    null -> {
                        mBinding.tvMonitor.setTextAppearance(R.style.Font16_000000)
                        mBinding.tvJaundice.setTextAppearance(R.style.Font16_000000)
                        mBinding.tvMonitor.setBackgroundResource(R.drawable.shape_hospitalicon_bg)
                        mBinding.tvJaundice.setBackgroundResource(R.drawable.shape_hospitalicon_bg)
                        filterType = null
                        refreshData()
                    }
                }
            }

        }
    }
}
