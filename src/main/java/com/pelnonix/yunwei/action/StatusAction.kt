package com.pelnonix.yunwei.action

import com.pelnonix.yunwei.widget.StatusLayout

/**
 * 状态布局意图: loading, empty, error and done, shown on the screen's StatusLayout
 */
interface StatusAction {

    fun getStatusLayout(): StatusLayout?

    fun showLoading() {
        getStatusLayout()?.show("加载中...")
    }

    fun showComplete() {
        getStatusLayout()?.hide()
    }

    fun showEmpty() {
        getStatusLayout()?.show("暂无数据")
    }

    fun showError(listener: StatusLayout.OnRetryListener?) {
        getStatusLayout()?.show("请求出错，点击重试", listener)
    }
}
