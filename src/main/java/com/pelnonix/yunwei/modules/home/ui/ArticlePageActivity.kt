/*
 * Shows one category's articles as a pull-to-refresh list that loads more pages when scrolled to
 * the end. Every request goes through loadPage to the view model, and every result arrives at the
 * observer in createObserve. That observer replaces the list for page 0, appends later pages, and
 * records the next page to request. refreshData restarts at page 0 with load-more switched off
 * until the answer arrives, and requestError restores the refresh and load-more controls when a
 * request fails.
 */
package com.pelnonix.yunwei.modules.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HomeActivityArticleBinding
import com.pelnonix.yunwei.modules.home.adapter.ArticlePageAdapter
import com.pelnonix.yunwei.modules.home.viewmodel.ArticlePageViewModel

/**
 * 文章分页列表
 */
class ArticlePageActivity : BaseActivity<ArticlePageViewModel, HomeActivityArticleBinding>(R.layout.home_activity_article) {
    @JvmField
    var pageSize: Int = 0
    @JvmField
    var currentPage: Int = 0
    @JvmField
    var totalPages: Int = 0
    private var categoryId: String? = null
    private val adapterLazy = lazy { ArticlePageAdapter() }
    val pageAdapter get() = adapterLazy.value

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.articlePageListLiveData.observe(this) {
            // Any page that arrives stops the spinner and turns pull-to-refresh back on.
            mBinding.refreshLayout.isRefreshing = false
            mBinding.refreshLayout.isEnabled = true
            // Pages are numbered from 0, so only page 0 replaces the data, and every later page is
            // appended.
            if (it.pageNum == 0) {     // 第一页
                pageAdapter.setNewData(it.list.toMutableList())
            } else {
                pageAdapter.addData(it.list)
            }
            pageSize = it.pageSize
            totalPages = it.pages
            // currentPage is the next page to request. E.g. pageNum 2 with pages 3 gives 3,
            // which reaches totalPages and stops further loading.
            currentPage = it.pageNum + 1
            if (currentPage >= totalPages) {
                pageAdapter.loadMoreModule.loadMoreEnd()
            } else {
                // Turned back on here because refreshData switches it off.
                pageAdapter.loadMoreModule.isEnableLoadMore = true
                pageAdapter.loadMoreModule.loadMoreComplete()
            }
        }
    }

    fun refreshData() {
        mBinding.refreshLayout.isRefreshing = true
        // Keeps a scroll-to-end load from requesting currentPage while page 0 is being fetched.
        pageAdapter.loadMoreModule.isEnableLoadMore = false
        loadPage(0)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(R.color.theme)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        categoryId = intent.getStringExtra(CATEGORY_ID)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = pageAdapter.apply {
                animationEnable = false
                loadMoreModule.setOnLoadMoreListener {
                    // 滚动到底自动加载
                    loadPage(currentPage)
                }
            }
        }
        mBinding.refreshLayout.apply {
            setRefreshColors()
            setOnRefreshListener { refreshData() }
            // Loads the first page as soon as the view is set up.
            refreshData()
        }
    }

    override fun requestError(errMsg: String?) {
        super.requestError(errMsg)
        mBinding.refreshLayout.apply {
            isRefreshing = false
            isEnabled = true
        }
        pageAdapter.run {
            // When nothing is shown yet, the error view replaces the list. When data is present,
            // only the load-more footer reports the failure, or it marks the end if the last page
            // was already loaded.
            if (data.isNullOrEmpty()) {
                setEmptyView(createErrorView(recyclerView))
            } else {
                loadMoreModule.isEnableLoadMore = true
                if (currentPage >= totalPages) {
                    loadMoreModule.loadMoreEnd()
                } else {
                    loadMoreModule.loadMoreFail()
                }
            }
        }
    }

    fun loadPage(page: Int) {
        mViewModel.getArticlePageListForApp(categoryId, startPage = page)
    }

    companion object {
        /**
         * Intent extra key for the category; without it, categoryId is null and is passed to the
         * view model as null.
         */
        const val CATEGORY_ID = "category_id"
    }
}
