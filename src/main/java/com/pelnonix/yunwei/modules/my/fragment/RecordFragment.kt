/*
 * Shows one of two paged record lists, fetal monitoring or jaundice analysis, picked by the type
 * id in the fragment's arguments. initView reads the arguments, wires the matching adapter and
 * hooks pull-to-refresh to refreshList. refreshList and loadNextPage set pageIndex and then call
 * loadPage, which asks the view model for that page. The observers in createObserve read the same
 * pageIndex when a page arrives, to decide whether to replace or append. Sending a fetal record
 * kept on the phone runs a chain of view-model callbacks and ends with a refresh.
 */
package com.pelnonix.yunwei.modules.my.fragment

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.createErrorView
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setRefreshColors
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseFragment
import com.pelnonix.yunwei.databinding.MyFragmentOrderListBinding
import com.pelnonix.yunwei.modules.my.adapter.MyFetalRecordListAdapter
import com.pelnonix.yunwei.modules.my.adapter.MyJaundiceRecordListAdapter
import com.pelnonix.yunwei.modules.my.data.RecordMonitorItem
import com.pelnonix.yunwei.modules.my.viewmodel.MyMonitoringRecordViewModel
import com.pelnonix.yunwei.modules.web.WebActivity
import env.AppUrls
import android.os.Bundle
import app.dialog.click.AdapterClickHandler

class RecordFragment : BaseFragment<MyMonitoringRecordViewModel, MyFragmentOrderListBinding>(R.layout.my_fragment_order_list) {

    /**
     * Shared between the request side and the observers, so it must be set before loadPage runs. 0
     * means the next result replaces the adapter's data.
     */
    private var pageIndex = 0
    /**
     * Stays null until initView. Any value other than 1 or 2 leaves the recycler without an
     * adapter, and loadPage then requests nothing.
     */
    private var recordTypeId: Int? = null
    private var pendingCount = 0
    private var loadCount = 0

    companion object {
        private const val MonitoringRecord: Int = 1         //胎心监护记录
        private const val JaundiceAnalysis: Int = 2         //黄疸解读记录
        private const val ARG_RECORD_TYPE_ID = "record_type_id"
        private const val ARG_IS_ENTER_DETAIL = "is_enter_detail"

        /**
         * Packs the type id and the detail flag into the arguments bundle that initView reads. The
         * detail flag defaults to true.
         */
        fun newInstance(recordTypeId: Int, isEnterDetail: Boolean = true) = RecordFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_RECORD_TYPE_ID, recordTypeId)
                putBoolean(ARG_IS_ENTER_DETAIL, isEnterDetail)
            }
        }
    }

    private val fetalAdapter by lazy {
        MyFetalRecordListAdapter()
    }

    private val jaundiceAdapter by lazy {
        MyJaundiceRecordListAdapter()
    }

    /**
     * initView replaces this from the arguments. It is true when the key is missing and null when
     * the fragment has no arguments at all.
     */
    var isEnterDetail: Boolean? = true

    @SuppressLint("NotifyDataSetChanged")
    override fun createObserve() {
        super.createObserve()
        mViewModel.apply {
            // The fetal list comes as pages of server records merged with the unsent ones kept on
            // the phone.
            monitorPageListLiveDataPack.observe(viewLifecycleOwner) {
                requestSuccess()
                fetalAdapter.apply {
                    // Page 0 replaces the whole list. Later pages are appended, and the load-more
                    // module ends for an empty page and completes otherwise.
                    if (pageIndex == 0) {
                        setNewInstance(it.list.toMutableList())
                    } else {
                        addData(it.list)
                        if (it.list.isNullOrEmpty()) {
                            loadMoreModule.loadMoreEnd()
                        } else {
                            loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            }
            // Uses the same replace-or-append rule as the fetal list, applied to the jaundice
            // adapter.
            jaundicePageListLiveData.observe(viewLifecycleOwner) {
                requestSuccess()
                jaundiceAdapter.apply {
                    if (pageIndex == 0) {
                        setNewInstance(it.list.toMutableList())
                    } else {
                        addData(it.list)
                        if (it.list.isNullOrEmpty()) {
                            loadMoreModule.loadMoreEnd()
                        } else {
                            loadMoreModule.loadMoreComplete()
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        // getInt gives 0 for a missing key, which falls to the empty branch. The value is null
        // only when there is no bundle.
        recordTypeId = arguments?.getInt(ARG_RECORD_TYPE_ID)
        isEnterDetail = arguments?.getBoolean(ARG_IS_ENTER_DETAIL, true)
        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            when (recordTypeId) {
                MonitoringRecord -> {
                    fetalAdapter.apply {
                        animationEnable = false
                        // Each load-more trigger advances pageIndex by one through loadNextPage.
                        loadMoreModule.setOnLoadMoreListener { loadNextPage() }
                        // Only these ids reach the child click listener. iv_preview has no branch
                        // of its own, so it falls to the last else and opens the web record.
                        addChildClickViewIds(R.id.iv_preview, R.id.btn_play, R.id.tvCheck, R.id.tvUpload)
                        setOnItemChildClickListener { adapter, view, position ->
                            val item = getItem(position)
                            // The record's detail (replay) and report buttons.
                            if (view.id == R.id.tvCheck || view.id == R.id.tvUpload) {
                                AdapterClickHandler(this, this@RecordFragment, 5).onItemChildClick(adapter, view, position)
                            } else if (view.id == R.id.btn_play){
                                // Status 0 sends the record from the phone. Status 2 shows a
                                // "still processing, check later" toast, and status 3 shows a
                                // "parsing failed, retry" toast. Any other value, such as 1, opens
                                // the web record.
                                when(item.uploadStatus){
                                    0->{
                                        uploadMonitorData(item)
                                    }
                                    2->{
                                        Toast.makeText(requireContext().applicationContext, "当前音频文件正在处理中，请过会查看", Toast.LENGTH_SHORT).show()
                                    }
                                    3->{
                                        Toast.makeText(requireContext().applicationContext, "当前音频文件解析失败，请重试", Toast.LENGTH_SHORT).show()
                                    }
                                    else->{
                                        openJaundiceRecord(item.id.toString())
                                    }
                                }
                            }else{
                                openJaundiceRecord(item.id.toString())
                            }
                        }
                        adapter = this
                    }
                }

                JaundiceAnalysis -> {
                    jaundiceAdapter.apply {
                        animationEnable = false
                        loadMoreModule.setOnLoadMoreListener { loadNextPage() }
                        addChildClickViewIds(R.id.iv_preview, R.id.btn_look, R.id.tvJaundiceCheck)
                        setOnItemChildClickListener { adapter, view, position ->
                            // The baby's jaundice curves.
                            if (view.id == R.id.tvJaundiceCheck) AdapterClickHandler(this@RecordFragment, this, 6).onItemChildClick(adapter, view, position)
                            else openJaundiceRecord(getItem(position).id.toString())
                        }
                        adapter = this
                    }
                }

                else -> {

                }
            }
        }
        mBinding.refreshLayout.apply {
            setRefreshColors()
            // A pull resets to page 0 in the same way as the first load.
            setOnRefreshListener {
                refreshList()
            }
        }
    }

    /**
     * 上传音频文件数据
     */
    fun uploadMonitorData(item:RecordMonitorItem){
        // Both fields are checked here because the upload call below force-unwraps them with !!.
        if (item.alyName.isNullOrEmpty() || item.alyPath.isNullOrEmpty()){
            Toast.makeText(requireContext().applicationContext, "找不到音频文件", Toast.LENGTH_SHORT).show()
        }else{
            //显示提交进度
            showLoading("提交中...")

            //获取alOSS信息
            mViewModel.getOssToken {

                //上传音频到ali
                mViewModel.upLoadImgToAli(
                    {
                        //提交记录数据
                        mViewModel.uploadRecordData(item){
                            dismissLoading()

                            //删除数据库中的对应数据
                            mViewModel.deleteDB(item)

                            Toast.makeText(requireContext().applicationContext, "记录已提交", Toast.LENGTH_SHORT).show()

                            //刷新页面
                            mViewModel.monitorDBRecord.clear()
                            // Page 0 is reloaded, replacing the list, after monitorDBRecord has
                            // been emptied.
                            refreshList()
                        }
                    }, {
                        Toast.makeText(requireContext().applicationContext, "上传失败", Toast.LENGTH_SHORT).show()
                        dismissLoading()
                    }, item.alyName!!, item.alyPath!!
                )
            }
        }
    }

    /**
     * The first load requests page 0 with the spinner showing.
     */
    override fun lazyLoadData() {
        super.lazyLoadData()
        refreshList()
    }

    override fun onResume() {
        // Every resume reloads page 0 unless awaitingResume is set. This includes coming back from
        // the web record. The reload runs before the base onResume.
        if (!awaitingResume){
            refreshList()
        }
        super.onResume()
    }

    /** A page arrived: the spinner stops and pull-to-refresh works again. */
    private fun requestSuccess() {
        mBinding.refreshLayout.isRefreshing = false
        mBinding.refreshLayout.isEnabled = true
    }

    /**
     * 加载页面
     */
    fun loadPage(page: Int) {
        // Only the fetal request carries "WithDB", the one whose results mix in records stored on
        // the phone.
        when (recordTypeId) {
            MonitoringRecord -> {
                mViewModel.getMonitorPageListForAppWithDB(page)
            }
            JaundiceAnalysis -> {
                mViewModel.getJaundicePageListForApp(page)
            }
            else -> {

            }
        }
    }

    /**
     * 打开黄疸解读记录，这里解读记录详情为webview
     */
    fun openJaundiceRecord(id:String?){
        // Both list types open this page. For example, id 42 gives
        // "<h5BaseUrl>jaundiceRecord?id=42&token=<user token>", so the session token travels in
        // the query string.
        val jaundiceRecordUrl = "${AppUrls.h5BaseUrl}jaundiceRecord?id=$id&token=${UserConfig.getUserToken()}"
        WebActivity.launcher.start(requireContext(), jaundiceRecordUrl,"解读记录")
    }

    /**
     * 加载下一页
     */
    fun loadNextPage() {
        // Pull-to-refresh stays off while the next page loads, so a refresh cannot reset pageIndex
        // mid-load. requestSuccess or requestError turns it back on.
        mBinding.refreshLayout.isEnabled = false
        // For example, pageIndex 2 becomes 3, and page 3 is requested.
        val nextPageIndex = pageIndex + 1
        pageIndex = nextPageIndex
        loadPage(pageIndex)
    }

    /**
     * Stops the spinner and re-enables pulling as requestSuccess does. The error view is set only
     * when the active adapter has no rows, so rows already shown stay on screen.
     */
    override fun requestError(msg: String?) {
        super.requestError(msg)
        mBinding.refreshLayout.isRefreshing = false
        mBinding.refreshLayout.isEnabled = true
        when (recordTypeId) {
            MonitoringRecord -> {
                fetalAdapter.apply {
                    if (data.isNullOrEmpty()) {
                        setEmptyView(recyclerView.createErrorView())
                    }
                }
            }
            JaundiceAnalysis -> {
                jaundiceAdapter.apply {
                    if (data.isNullOrEmpty()) {
                        setEmptyView(recyclerView.createErrorView())
                    }
                }
            }
            else -> {

            }
        }
    }

    fun refreshList() {
        // Shows the refresh spinner before page 0 is requested; page 0 replaces the list.
        mBinding.refreshLayout.isRefreshing = true
        pageIndex = 0
        when (recordTypeId) {
            MonitoringRecord -> {
                // Load-more is switched off while page 0 is fetched, so a scroll to the bottom
                // cannot request page 1 before the list has been replaced.
                fetalAdapter.loadMoreModule.isEnableLoadMore = false
            }
            JaundiceAnalysis -> {
                jaundiceAdapter.loadMoreModule.isEnableLoadMore = false
            }
            else -> {

            }
        }
        loadPage(0)
    }
}
