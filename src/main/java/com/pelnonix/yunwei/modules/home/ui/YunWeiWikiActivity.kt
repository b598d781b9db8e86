/*
 * Shows the wiki article category list in a RecyclerView under a swipe-to-refresh layout.
 * refreshData turns on the spinner, disables load-more and asks the ViewModel for the category
 * tree. Results arrive through the ResponseObserver on listYunWeiWiki. On error, the spinner stops
 * and the error view appears only if the adapter holds no items.
 */
package com.pelnonix.yunwei.modules.home.ui

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HomeAcitvityYunweiWikiBinding
import com.pelnonix.yunwei.modules.home.adapter.YunWeiWikiAdapter
import com.pelnonix.yunwei.modules.home.viewmodel.YunWeiWikiViewModel
import ui.observers.ResponseObserver

class YunWeiWikiActivity :
    BaseActivity<YunWeiWikiViewModel, HomeAcitvityYunweiWikiBinding>(R.layout.home_acitvity_yunwei_wiki) {

    private val adapterLazy by lazy { YunWeiWikiAdapter() }

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.listYunWeiWiki.observe(this, ResponseObserver(this, 7))
    }

    companion object {}

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.run {
            rvWiki.layoutManager = LinearLayoutManager(rvWiki.context)
            getAdapter().run {
                animationEnable = false
                // Load-more is switched off here at setup and again on every refresh.
                getAdapter().loadMoreModule.isEnableLoadMore = false
                rvWiki.adapter = this
            }
            refreshLayout.run {
                setRefreshColors()
                setOnRefreshListener {
                    refreshData()
                }
            }

            // The first load goes through refreshData, so the spinner shows on entry as well as on
            // a pull.
            refreshData()
        }
    }

    fun refreshData() {
        // The spinner is set on in code because refreshData is also called without a pull gesture.
        mBinding.refreshLayout.isRefreshing = true
        getAdapter().loadMoreModule.isEnableLoadMore = false
        mViewModel.getArticleCategoryTreeForApp()
    }


    override fun requestError(errorMessage: String?) {
        super.requestError(errorMessage)
        mBinding.refreshLayout.isRefreshing = false
        // Items already shown are kept after a failure.
        getAdapter().run {
            // The error view is set only when data is null or empty.
            if (data.isNullOrEmpty()) {
                setEmptyView(createErrorView(recyclerView))
            }
        }
    }

    fun getAdapter(): YunWeiWikiAdapter {
        return adapterLazy
    }
}
