/*
 * Loads a VIP list with a POST request and shows it in a RecyclerView, using a status layout for
 * the loading, empty, error and content states. initData starts the first load, and
 * pull-to-refresh reloads the list. The refreshStatus argument chooses which indicator appears
 * when the request starts and which refresh gesture is finished when it ends. Tapping an item
 * opens the detail screen with that item's vipId, and the right title action opens the order
 * screen.
 */
package com.pelnonix.yunwei.vip

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.action.StatusAction
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.adapter.VipAdapter
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.vip.model.VipListApi
import com.pelnonix.yunwei.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import okhttp3.Call

class VipActivity : AppActivity(),
    StatusAction,
    OnRefreshLoadMoreListener{

    /**
     * getStatusLayout returns this view for the StatusAction show calls.
     */
    private val hintLayout : StatusLayout? by lazy {
        findViewById(R.id.hl_status_hint)
    }

    private val refreshLayout : SmartRefreshLayout? by lazy {
        findViewById(R.id.rl_status_refresh)
    }


    private val recyclerView : RecyclerView? by lazy {
        findViewById(R.id.rv_data)
    }

    private val adapter : VipAdapter? by lazy {
        VipAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip
    }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {

            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                VipDetailActivity.start(this@VipActivity, adapter?.getItem(position)?.vipId)
            }

        })

        refreshLayout?.setOnRefreshLoadMoreListener(this)


        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    override fun initData() {
        getVipList(0)
    }



    // refreshStatus: 0 = first load, 1 = pull to refresh, 2 = load more
    internal fun getVipList(refreshStatus: Int) {
        EasyHttp.post(this)
            .api(VipListApi())
            .request(object : HttpCallback<HttpData<List<VipListApi.Data>>>(this){
                override fun onSucceed(result: HttpData<List<VipListApi.Data>>) {

                    var data = result.getData()
                    // Only a non-null empty list shows the empty state. A null list falls to the
                    // else branch, so the content is shown and setData receives null.
                    if (data != null && data.isEmpty()){
                        showEmpty()
                    } else {
                        showComplete()
                        // Each successful response replaces the whole adapter list, so a refresh
                        // does not add to it.
                        adapter?.setData(data?.toMutableList())
                    }


                }

                override fun onStart(call: Call) {
                    // Only the first load (0) shows the full-screen loading state. A refresh (1)
                    // relies on the pull indicator instead.
                    if (refreshStatus == 0){
                        showLoading()
                    }
                }

                override fun onEnd(call: Call) {
                    // Status 0 needs no finish call here, because onSucceed or onFail has already
                    // replaced the loading state.
                    when (refreshStatus){
                        1 -> {
                            refreshLayout?.finishRefresh()
                        }
                        2 -> {
                            refreshLayout?.finishLoadMore()
                        }

                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            // A retry restarts as a first load, so the loading state appears
                            // again.
                            getVipList(0)
                        }
                    })
                }

            })
    }


    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        startActivity(VipOrderActivity::class.java)
    }




    /**
     * Status 1 makes onEnd call finishRefresh once the request completes.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getVipList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }


}
