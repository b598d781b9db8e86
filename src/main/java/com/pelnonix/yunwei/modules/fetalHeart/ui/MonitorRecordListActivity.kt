/*
 * Shows the monitoring records as a RecyclerView list with pull-to-refresh and load-more. initView
 * wires the adapter and its two child buttons to MonitorItemClickListener, passes a
 * RecordListRefreshListener to both the refresh gesture and load-more, and then starts the first
 * refresh. refreshList shows the spinner, disables load-more and asks the ViewModel for the list
 * with TAG_REFRESH. Results go to a ResponseObserver bound to this activity. requestError stops
 * the spinner and shows an error view only when the list is still empty.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.fetal.callbacks.MonitorItemClickListener
import app.fetal.callbacks.RecordListRefreshListener
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FetalActivityRecordListBinding
import com.pelnonix.yunwei.modules.fetalHeart.adapter.MonitorListAdapter
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.MonitorRecordListViewModel
import kotlin.jvm.internal.Ref
import ui.observers.ResponseObserver

/**
 * 监护列表
 * 可进行
 * 【1】查看监护列表
 * 【2】进入监护报告详情
 * @property totalCount 记录总数
 * @property pageNum 页码
 * @property mAdapter 监护适配器
 */
class MonitorRecordListActivity :
    BaseActivity<MonitorRecordListViewModel, FetalActivityRecordListBinding>(R.layout.fetal_activity_record_list) {

    @JvmField var totalCount: Int = 0
    @JvmField var pageNum: Int = 0
    /**
     * Built lazily on first access, which happens inside initView before the adapter is attached.
     */
    val mAdapter: MonitorListAdapter by lazy {
        MonitorListAdapter()
    }
    @JvmField var loadedCount = 0

    /**
     * 创建事件监听回调
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.monitorPageListLiveData.observe(
            this,
            ResponseObserver(this, 4)
        )
    }

    /**
     * 刷新列表
     */
    fun refreshList() {
        mBinding.swipeRefresh.isRefreshing = true
        // While a refresh is pending, load-more is switched off so it cannot fire at the same
        // time. This method does not switch it back on.
        mAdapter.loadMoreModule.isEnableLoadMore = false
        mViewModel.getMonitorPageListForApp(TAG_REFRESH)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(2131099920)
            init()
        }
    }

    /**
     * 初始化方法
     */
    override fun initView(savedInstanceState: Bundle?) {
        // The flag defaults to true. Only an explicit false changes the title to "报告解读".
        intent?.getBooleanExtra("is_enter_detail", true)?.let {
            if (!it) mBinding.titleLayout.setTitle("报告解读")
        }
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            mAdapter.footerWithEmptyEnable = false
            mAdapter.loadMoreModule.setOnLoadMoreListener(RecordListRefreshListener(this@MonitorRecordListActivity))
            mAdapter.addChildClickViewIds(R.id.recode_report_button, R.id.see_detail_button)
            mAdapter.setOnItemChildClickListener(
                MonitorItemClickListener(
                    this@MonitorRecordListActivity,
                    mAdapter,
                    Ref.ObjectRef<Boolean?>().apply { element = intent?.getBooleanExtra("is_enter_detail", true) }
                )
            )
            this.adapter = mAdapter
        }
        mBinding.swipeRefresh.setRefreshColors()
        // The same listener class serves pull-to-refresh and load-more, each with its own instance
        // bound to this activity.
        mBinding.swipeRefresh.setOnRefreshListener(RecordListRefreshListener(this))
        // The first page is loaded right away, so the spinner shows as soon as the screen opens.
        refreshList()
    }

    override fun requestError(msg: String?) {
        super.requestError(msg)
        mBinding.swipeRefresh.isRefreshing = false
        // The refresh gesture stays enabled after an error, so the user can pull to retry.
        mBinding.swipeRefresh.isEnabled = true
        // The error view replaces only an empty list. When rows are already shown, a failed
        // request keeps them visible.
        if (mAdapter.data.isNullOrEmpty())
            mAdapter.setEmptyView(createErrorView(mAdapter.recyclerView))
    }

    companion object {
        const val TAG_REFRESH = 0
    }
}
