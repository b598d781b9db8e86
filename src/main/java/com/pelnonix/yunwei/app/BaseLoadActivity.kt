/*
 * Base for paged list screens, driven by a dataType code: 0 is a full load on resume or retry, 1
 * is pull-to-refresh and 2 is load-more. getHttpList updates pageNo and isLastPage, then calls the
 * subclass's getEasyHttp, which reports back through onHttpStart, onHttpEnd and onHttpFail.
 * isLastPage is only ever reset here, so the subclass must set it for load-more to stop.
 */
package com.pelnonix.yunwei.app

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.action.StatusAction
import com.pelnonix.yunwei.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class BaseLoadActivity : AppActivity(), StatusAction, OnRefreshLoadMoreListener {

    /** 是否最后一页 */
    var isLastPage = false

    /** 当前页码 */
    protected var pageNo = 1

    /** 每页条数 */
    protected var pageSize = 10

    /** 界面状态布局 */
    protected val hintLayout: StatusLayout? by lazy { findViewById<StatusLayout>(R.id.hl_status_hint) }

    /** 刷新控件 */
    protected val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.rl_status_refresh) }

    /** 列表控件 */
    protected val recyclerView by lazy { findViewById<RecyclerView>(R.id.rv_data) }


    override fun initData() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads page 1 with the full loading state, so paging restarts whenever the
        // screen comes back to the front.
        getHttpList(0)
    }

    /**
     * [StatusAction]
     */
    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getHttpList(1)
    }


    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        getHttpList(2)
    }

    abstract fun getEasyHttp(dataType: Int)

    fun onHttpStart(dataType: Int) {
        // Only the full load shows the status layout's loading view; refresh and load-more rely on
        // the refresh layout's own indicators.
        if (dataType == 0) showLoading()
    }

    fun onHttpEnd(dataType: Int) {
        // dataType 0 started no refresh or load-more animation, so there is nothing to finish for
        // it.
        when (dataType) {
            1 -> refreshLayout?.finishRefresh()
            2 -> refreshLayout?.finishLoadMore()
        }
    }

    fun onHttpFail(msg: String?) {
        toast(msg)
        showError { getHttpList(0) }
    }

    /**
     * Example: two load-mores move pageNo from 1 to 2 to 3, and a refresh or resume sets it back
     * to 1 and clears isLastPage. Once isLastPage is true, load-more shows a toast, stops the
     * footer and sends no request.
     */
    protected fun getHttpList(dataType: Int) {
        if (dataType != 0 && dataType != 1) {
            if (isLastPage) {
                toast("已无更多数据！")
                refreshLayout?.finishLoadMore()
                return
            } else {
                pageNo++
            }
        } else {
            pageNo = 1
            isLastPage = false
        }
        getEasyHttp(dataType)
    }

}
