/*
 * Builds the home screen: a pull-to-refresh list whose header picture fades as the list scrolls,
 * plus an error panel that covers the list when there is nothing to show. Data arrives from four
 * LiveData sources, each given its own HomeDataObserver with a distinct index. initView starts
 * loading by refreshing the token, then fetches the index info and checks for a newer APK;
 * pull-to-refresh and the panel's retry run the same fetch and check. requestError stops the
 * spinner and lets updateView decide, from the pregnancy status and the adapter's data, whether
 * the panel or the list is shown.
 */
package com.pelnonix.yunwei.modules.home.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseFragment
import com.pelnonix.yunwei.databinding.FragmentHomeBinding
import com.pelnonix.yunwei.modules.dialog.UpdateActivity
import com.pelnonix.yunwei.modules.home.adapter.HomeListAdapter
import com.pelnonix.yunwei.modules.home.helper.SyncRecyclerViewScrollListener
import com.pelnonix.yunwei.modules.home.viewmodel.HomeViewModel
import scroll.ScrollMetrics
import com.gyf.immersionbar.ImmersionBar
import app.home.callbacks.HomeDataObserver

/**
 * 首页
 */
class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>(R.layout.fragment_home) {
    /**
     * Stays null if the fragment is not attached when initView runs, so every later use goes
     * through a safe call.
     */
    @JvmField
    var homeAdapter: HomeListAdapter? = null        // 首页适配器
    @JvmField
    var firstLoad: Boolean = true                   // 首次加载

    override fun createObserve() {
        super.createObserve()
        mViewModel.run {
            userMainInfo.observe(viewLifecycleOwner, HomeDataObserver(this@HomeFragment, 0))
            listArticleHome.observe(viewLifecycleOwner, HomeDataObserver(this@HomeFragment, 1))
            listBanner.observe(viewLifecycleOwner, HomeDataObserver(this@HomeFragment, 2))
            App.appViewModel.userEvent.observe(viewLifecycleOwner, HomeDataObserver(this@HomeFragment, 3))
        }
    }

    override fun initView() {
        if (isAdded) {
            homeAdapter = HomeListAdapter(requireActivity() as AppCompatActivity)
        }
        // A value of -1 means the argument is missing; only a real value overrides the adapter's
        // panelState.
        arguments?.getInt("pregnant_state", -1)?.let {
            if (it != -1) {
                homeAdapter?.panelState = it
            }
        }
        if (isAdded) {
            // 顶部留出状态栏高度
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            // These are new full-size params whose top margin equals the status bar height, which
            // keeps the list below the bar.
            layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(requireActivity()), 0, 0)
            mBinding.refreshLayout.layoutParams = layoutParams
            // 同步背景滚动
            val metrics = ScrollMetrics(requireActivity())
            // Fades the header picture as the list scrolls.
            mBinding.recyclerView.addOnScrollListener(SyncRecyclerViewScrollListener(metrics, mBinding.ivHomeBg))
        }
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = homeAdapter
        }
        mBinding.refreshLayout.apply {
            setRefreshColors()
            setOnRefreshListener {
                loadIndexInfo()
                mViewModel.getNewApk({ version ->
                    val downLink = version?.apkUrl
                    // The update screen opens only for a version with a non-empty apkUrl, and only
                    // while the fragment is attached, since requireContext throws otherwise.
                    if (version != null && !downLink.isNullOrEmpty() && downLink != "" && isAdded) {
                        UpdateActivity.start(requireContext(), version)
                    }
                })
            }
        }
        // While the adapter has neither week tabs nor articles, the panel shows a loading message
        // in place of the empty list.
        if (homeAdapter != null && homeAdapter?.weekTabs.isNullOrEmpty() && homeAdapter?.articles.isNullOrEmpty()) {
            mBinding.llError.visibility = View.VISIBLE
            mBinding.refreshLayout.visibility = View.GONE
            mBinding.tvError.text = "加载中..."
            mBinding.ivError.setImageResource(R.mipmap.img_loading)
        }
        // Fetching starts inside the callback, so it runs only when refreshToken invokes that
        // callback.
        mViewModel.refreshToken {
            loadIndexInfo()
            mViewModel.getNewApk({ version ->
                val downLink = version?.apkUrl
                if (version != null && !downLink.isNullOrEmpty() && downLink != "" && isAdded) {
                    UpdateActivity.start(requireContext(), version)
                }
            })
        }
    }

    fun loadIndexInfo() {
        // Turned off again by the success callback or by requestError.
        mBinding.refreshLayout.isRefreshing = true
        // showPositionTow makes the adapter's shopEmptyView visible; success updates the adapter's
        // week position and stops the spinner.
        mViewModel.getIndexInfo(
            showPositionTow = {
                homeAdapter?.shopEmptyView?.visibility = View.VISIBLE
            },
            success = {
                homeAdapter?.updateWeekPosition(true)
                mBinding.refreshLayout.setRefreshing(false)
            })
    }

    override fun requestError(errMsg: String?) {
        super.requestError(errMsg)
        mBinding.refreshLayout.setRefreshing(false)
        updateView()
    }

    fun updateView() {
        val state = App.appViewModel.userEvent.value?.basicInfo?.pregnantStatus?.toInt()
        homeAdapter?.run {
            val weekEmpty = weekTabs.isNullOrEmpty()
            val listEmpty = articles.isNullOrEmpty()
            // Status 1 needs both week tabs and articles to be empty, while status 0 or 2 needs
            // only articles to be empty; any other or missing status keeps the list. E.g. status 1
            // with tabs but no articles shows the list.
            val showErrorView = when {
                state == 1 && weekEmpty && listEmpty -> true
                state == 2 && listEmpty -> true
                else -> state == 0 && listEmpty
            }
            if (showErrorView) {
                mBinding.llError.visibility = View.VISIBLE
                mBinding.tvError.text = "加载出错,点击重新加载"
                mBinding.ivError.setImageResource(R.mipmap.ic_error)
                mBinding.refreshLayout.visibility = View.GONE
                // This listener is set again on every call, replacing the previous one.
                mBinding.tvError.setOnClickListener {
                    // A tap during a running refresh is ignored, so one tap cannot start a second
                    // load.
                    if (!mBinding.refreshLayout.isRefreshing) {
                        mViewModel.refreshToken {
                            loadIndexInfo()
                            mViewModel.getNewApk({ version ->
                                val downLink = version?.apkUrl
                                if (version != null && !downLink.isNullOrEmpty() && downLink != "" && isAdded) {
                                    UpdateActivity.start(requireContext(), version)
                                }
                            })
                        }
                        mBinding.tvError.text = "加载中..."
                        mBinding.ivError.setImageResource(R.mipmap.img_loading)
                    }
                }
            } else {
                mBinding.llError.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /** The error panel's retry: the same reload a tap on its text starts. */
        @JvmStatic
        fun onRetryClick(fragment: HomeFragment) {
            // callOnClick runs the listener set by updateView directly; if no listener has been
            // set yet, it does nothing.
            fragment.mBinding.tvError.callOnClick()
        }
    }
}
