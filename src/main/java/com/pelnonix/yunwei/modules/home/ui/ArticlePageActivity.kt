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
    private var pageSize: Int = 0
    private var currentPage: Int = 0
    private var totalPages: Int = 0
    private var categoryId: String? = null
    /**
     * Created on first access, so the observer and initView share one instance.
     */
    private val adapterLazy = lazy { ArticlePageAdapter() }
    private val pageAdapter get() = adapterLazy.value

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.articlePageListLiveData.observe(this) {
            mBinding.i.isRefreshing = false
            mBinding.i.isEnabled = true
            // pageNum 0 replaces the list so a refresh drops old rows; later pages are appended.
            if (it.pageNum == 0) {     // 第一页
                pageAdapter.setNewData(it.datas)
            } else {
                pageAdapter.addData(it.datas)
            }
            pageSize = it.nextPage
            totalPages = it.pageCount
            // currentPage is the next page to request. E.g. pageNum 2 with pageCount 3 gives 3,
            // which reaches totalPages and stops further loading.
            currentPage = it.pageNum + 1
            if (currentPage >= totalPages) {
                pageAdapter.n().loadComplete()
            } else {
                pageAdapter.n().i(true)
            }
        }
    }

    private fun refreshData() {
        mBinding.i.isRefreshing = true
        pageAdapter.n().i(false)
        // A refresh always restarts from page 0.
        loadPage(0)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            m()
            h(R.color.theme)
            f()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Without this extra, categoryId stays null and is passed to the request as is.
        categoryId = intent.getStringExtra(CATEGORY_ID)
        mBinding.h.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = pageAdapter.apply {
                d = false
                n().setOnLoadMoreListener {
                    // 滚动到底自动加载
                    loadPage(currentPage)
                }
            }
        }
        mBinding.i.apply {
            setRefreshColors(this)
            setOnRefreshListener { refreshData() }
            // Starts the first load as soon as the view is set up.
            refreshData()
        }
    }

    override fun requestError(errMsg: String?) {
        super.requestError(errMsg)
        mBinding.i.apply {
            // Clears the spinner on failure so the user can pull to retry.
            isRefreshing = false
            isEnabled = true
        }
        pageAdapter.run {
            if (b.isNullOrEmpty()) {
                x(createErrorView(o()))
            }
        }
    }

    private fun loadPage(page: Int) {
        mViewModel.getArticlePageListForApp(categoryId, pageNum = page)
    }

    companion object {
        const val CATEGORY_ID = "category_id"
    }
}
