/*
 * Shows a paged list of system messages. The base load activity calls getEasyHttp with a refresh
 * status, which posts a SystemListApi request for the current pageNo and pageSize values. The
 * callback passes start, end and failure back to the base class through onHttpStart, onHttpEnd and
 * onHttpFail. On success it records isLastPage and then either replaces the adapter's rows or
 * appends a page to them. Tapping a row opens SystemMessageDetailActivity with that row's msgId.
 */
package com.pelnonix.yunwei.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.notification.adapter.SystemMessageAdapter
import com.pelnonix.yunwei.notification.model.SystemListApi
import okhttp3.Call

class SystemMessageActivity : BaseLoadActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_notification_system
    }

    private val adapter : SystemMessageAdapter? by lazy { SystemMessageAdapter(this) }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener{
            override fun onItemClick(
                recyclerView: RecyclerView?,
                itemView: View?,
                position: Int
            ) {
                // A position with no item, such as one from a list that has since changed, ends
                // the click quietly.
                val item = adapter?.getItem(position) ?: return
                val msgId : Int = item.msgId
                SystemMessageDetailActivity.start(this@SystemMessageActivity, msgId)
            }
        })
        recyclerView?.adapter = adapter
    }

    override fun getEasyHttp(refreshStatus: Int) {
        EasyHttp.post(this)
            .api(SystemListApi(pageNo, pageSize))
            .request(object : HttpCallback<HttpData<List<SystemListApi.Data>>>(this) {
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<SystemListApi.Data>>) {
                    // This is set on every success, whether the list is replaced or extended, so
                    // it always reflects the newest page.
                    isLastPage = data.isLastPage
                    when (refreshStatus) {
                        // statuses 0 and 1 replace the list, any other appends a page
                        0, 1 -> {
                            // Only a non-null empty list counts as empty. A null list shows the
                            // complete state and passes null to setData.
                            if (data.data?.isEmpty() == true) showEmpty()
                            else showComplete()
                            adapter?.setData(data.data?.toMutableList())
                        }
                        else -> adapter?.addData(data.data?.toMutableList())
                    }
                }

                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    // The text passed on is null when either the exception or its message is null.
                    onHttpFail(e?.message)
                }
            })
    }

}
