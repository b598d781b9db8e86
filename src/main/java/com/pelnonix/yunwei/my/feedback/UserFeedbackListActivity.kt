/*
 * Shows a paged list of the user's feedback records and opens a record's detail screen when one is
 * tapped. initView attaches the adapter and its click handler to the base class's recyclerView,
 * and getEasyHttp posts a FeedbackListApi request built from the base's pageNo and pageSize. The
 * callback passes start, end and failure to the base load hooks with the same refreshStatus. On
 * success it stores the last-page flag, then either replaces the list for status 0 or 1 or appends
 * to it for any other status.
 */
package com.pelnonix.yunwei.my.feedback

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.adapter.UserFeedbackAdapter
import com.pelnonix.yunwei.my.model.FeedbackListApi
import okhttp3.Call

/**
 * 反馈记录列表
 */
class UserFeedbackListActivity : BaseLoadActivity() {

    private val adapter : UserFeedbackAdapter by lazy {
        UserFeedbackAdapter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification_system
    }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                adapter?.getItem(position)?.let {
                    // The tapped item's feedbackId is passed to the detail screen; a null item
                    // from getItem opens nothing.
                    FeedbackDetailActivity.start(this@UserFeedbackListActivity, it.feedbackId)
                }
            }

        })
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        setTitle("反馈记录")
    }

    /**
     * refreshStatus decides both the hooks called on start and end and whether the result replaces
     * or extends the list.
     */
    override fun getEasyHttp(refreshStatus: Int) {
        EasyHttp.post(this)
            .api(FeedbackListApi(pageNo, pageSize))
            .request(object : HttpCallback<HttpData<List<FeedbackListApi.Data>>>(this) {
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<FeedbackListApi.Data>>) {
                    // Set on every success, before the list changes, so paging also sees the flag
                    // for appended pages.
                    isLastPage = data.isLastPage
                    when(refreshStatus) {
                        0, 1 -> {
                            // A null list and an empty list both show the empty state.
                            if (data.data.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                showComplete()
                            }
                            // toMutableList copies the response list, and a null response list
                            // sets the adapter data to null.
                            adapter?.data = data.data?.toMutableList()
                        }
                        else -> adapter?.addData(data.data?.toMutableList())
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // The message is null when the exception or its message is null.
                    onHttpFail(e?.message)
                }
            })
    }
}
