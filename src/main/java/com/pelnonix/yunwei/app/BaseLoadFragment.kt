/*
 * Drives a paged list: first load, pull refresh and load more all go through getHttpList, which
 * sets the page and hands the request to getEasyHttp. A refreshStatus code goes with each request:
 * 0 is a first or retry load, 1 is a pull refresh and 2 is load more. onHttpStart, onHttpEnd and
 * onHttpFail take that same code to pick the loading view or stop the matching animation.
 */
package com.pelnonix.yunwei.app

import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.action.StatusAction
import com.pelnonix.yunwei.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseLoadFragment<A : AppActivity> : AppFragment<A>(), StatusAction,
    OnRefreshLoadMoreListener {
    protected val hintLayout by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }
    protected val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }
    protected val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.rv_data)
    }
    protected var isLastPage = false
    protected var pageNo = 1
    protected var pageSize = 10

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    protected override fun initData() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refetches from page 1 on every resume, not only the first one.
        getHttpList(0)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getHttpList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getHttpList(2)
    }

    protected fun onHttpStart(refreshStatus: Int) {
        if (refreshStatus == 0) {
            showLoading()
        }
    }

    protected fun onHttpEnd(refreshStatus: Int) {
        when (refreshStatus) {
            1 -> refreshLayout?.finishRefresh()
            2 -> refreshLayout?.finishLoadMore()
        }
    }

    protected fun onHttpFail(msg: String?) {
        toast(msg)
        // Retry reruns a status-0 load, so the full loading view shows again.
        showError(object : StatusLayout.OnRetryListener {
            override fun onRetry(layout: StatusLayout) {
                getHttpList(0)
            }
        })
    }

    /**
     * 获取数据
     *
     * @param refreshStatus 刷新状态类型
     */
    protected fun getHttpList(refreshStatus: Int) {
        // Codes 0 and 1 restart at page 1, and any other code means load more. This class never
        // raises pageNo or sets isLastPage, so load more goes through only once other code has
        // moved pageNo past 1 and left isLastPage false.
        if (refreshStatus == 0 || refreshStatus == 1) {
            pageNo = 1
        } else {
            if (pageNo == 1 || isLastPage) {
                toast("已无更多数据！")
                refreshLayout?.finishLoadMore()
                return
            }
        }
        getEasyHttp(refreshStatus)
    }

    abstract fun getEasyHttp(refreshStatus: Int)


}
