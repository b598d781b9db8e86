/*
 * Shows a paged list of comments for the item whose id is held in the activity-scoped VipDetailVM.
 * getEasyHttp posts a VipCommentApi request built from the inherited pageNo and pageSize. The
 * callback passes start, end and failure to the base-class hooks. On success it either replaces or
 * appends the adapter's items and moves pageNo forward until the server reports the last page.
 */
package com.pelnonix.yunwei.vip.fragement

import android.graphics.Color
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadFragment
import com.pelnonix.yunwei.home.adapter.VipCommentAdapter
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.vip.VipDetailActivity
import com.pelnonix.yunwei.vip.model.VipCommentApi
import com.pelnonix.yunwei.vip.viewmodel.VipDetailVM
import okhttp3.Call

class VipCommentFragment : BaseLoadFragment<VipDetailActivity>() {

    companion object {
        fun newInstance(): VipCommentFragment {
            return VipCommentFragment()
        }
    }

    /**
     * The ViewModel is scoped to the host activity, so it reads the vipId the activity holds;
     * attachActivity must be non-null on first access or the !! throws.
     */
    private val vipDetailVM by lazy {
        ViewModelProvider(attachActivity!!)[VipDetailVM::class.java]
    }
    private val adapter by lazy {
        VipCommentAdapter(attachActivity!!)
    }
    private val ll_bg by lazy {
        findViewById<LinearLayout>(R.id.ll_bg)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_load_content
    }

    override fun initView() {
        recyclerView?.adapter = adapter
        ll_bg?.setBackgroundColor(Color.WHITE)
    }

    override fun getEasyHttp(refreshStatus: Int) {
        EasyHttp.post(this)
            .api(VipCommentApi(pageNo, pageSize, vipDetailVM.vipId))
            .request(object : HttpCallback<HttpData<List<VipCommentApi.Item>>>(this) {

                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<VipCommentApi.Item>>) {
                    // A refreshStatus of 0 or 1 replaces the list; any other value is treated as
                    // loading more and appends.
                    if (refreshStatus == 0 || refreshStatus == 1) {
                        // First load or refresh: replace the list
                        if (data.data?.isEmpty() == true) {
                            // An empty first page shows the empty state, yet setData below still
                            // runs, so older items are cleared.
                            showEmpty()
                            getStatusLayout()?.setMainLayoutBg(R.color.white)
                        } else {
                            showComplete()
                        }
                        adapter.setData(data.data?.toMutableList())
                        isLastPage = data.isLastPage
                        // pageNo only advances while more pages remain; for example, page 1 that
                        // is not last makes the next load request page 2.
                        if (!isLastPage) {
                            pageNo += 1
                        }
                    } else {
                        isLastPage = data.isLastPage
                        adapter.addData(data.data?.toMutableList())
                        if (!isLastPage) {
                            pageNo += 1
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // The base callback's default failure handling runs before the fragment
                    // switches to its fail state.
                    super.onFail(e)
                    onHttpFail(e?.message)
                }
            })
    }

}
