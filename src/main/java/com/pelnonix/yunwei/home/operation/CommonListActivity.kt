/*
 * Shows a paged list of articles whose title and request depend on an integer mode carried in the
 * launching intent. start packs the mode, hospital id and category id as extras. initData reads
 * the mode to set the title, and getEasyHttp reads it again to pick the matching API and post it.
 * Its callback passes start, end and failure to the loader hooks, records whether the last page
 * was reached, and replaces or appends adapter data. Tapping a row opens the article details for
 * that row's article id.
 */
package com.pelnonix.yunwei.home.operation

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadActivity
import com.pelnonix.yunwei.home.adapter.NewsAdapter
import com.pelnonix.yunwei.http.api.ArticleData
import com.pelnonix.yunwei.http.api.GetArticleListApi
import com.pelnonix.yunwei.http.api.GetCollectListApi
import com.pelnonix.yunwei.http.api.OperateListApi
import com.pelnonix.yunwei.http.model.HttpData
import okhttp3.Call

class CommonListActivity : BaseLoadActivity() {

    override fun getLayoutId(): Int = R.layout.activity_operation_manual
    /**
     * Built on first access, which happens in initView when the click listener is attached.
     */
    private val adapter: NewsAdapter by lazy {
        NewsAdapter(this)
    }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(
                recyclerView: RecyclerView, itemView: View, position: Int
            ) {
                // Rows whose articleId is null are ignored; the third argument to start is always
                // null here.
                adapter?.getItem(position)?.articleId?.let {
                    ArticleDetailsActivity.start(this@CommonListActivity, it, null)
                }
            }
        })
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    override fun initData() {
        // Any mode other than the four constants leaves the title unchanged.
        when (getInt(FROM_WHERE)) {
            OPERATION_BOOK -> {
                title = "操作手册"
            }

            NEW_INFORMATION -> {
                title = "最新资讯"
            }

            REMINDER -> {
                title = "温馨提示"
            }

            COLLECT_LIST -> {
                title = "我的收藏"
            }
        }


    }


    override fun getEasyHttp(refreshStatus: Int) {
        // NEW_INFORMATION and REMINDER build identical requests and differ only in title. An
        // unknown mode falls back to GetCollectListApi with no page number, unlike COLLECT_LIST,
        // which passes pageNo.
        val mApi = when (getInt(FROM_WHERE)) {
            OPERATION_BOOK -> OperateListApi(pageNo)
            NEW_INFORMATION -> GetArticleListApi(
                pageNo,
                pageSize,
                getInt(HOSPITALID),
                getInt(CATEGORYID)
            )

            REMINDER -> GetArticleListApi(
                pageNo,
                pageSize,
                getInt(HOSPITALID),
                getInt(CATEGORYID)
            )

            COLLECT_LIST -> GetCollectListApi(pageNo)

            else -> GetCollectListApi()
        }
        EasyHttp.post(this)
            .api(mApi)
            .request(object : HttpCallback<HttpData<List<ArticleData>>>(this) {

                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<ArticleData>>) {
                    // Set from every response, including appended pages, before the adapter
                    // changes.
                    isLastPage = data.isLastPage
                    when (refreshStatus) {
                        // first load or refresh replaces the list, anything else appends
                        0, 1 -> {
                            // A null list fails the == true check, so it goes to showComplete
                            // rather than showEmpty.
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }
                            adapter?.setData(data.data?.toMutableList())
                        }

                        else -> {
                            // Later pages only append and do not touch the empty or complete
                            // state.
                            adapter?.addData(data.data?.toMutableList())
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    // The base handler runs first; the message passed on may be null when e or its
                    // message is null.
                    super.onFail(e)
                    onHttpFail(e?.message)
                }
            })
    }

    companion object {
        private const val FROM_WHERE = "from_where"
        /**
         * These values are passed to start as orderState and matched in initData and getEasyHttp.
         */
        const val OPERATION_BOOK = 1//操作手册
        const val NEW_INFORMATION = 2 //最新资讯
        const val REMINDER = 3 //温馨提示
        const val COLLECT_LIST = 4 //收藏
        private const val HOSPITALID = "hospitalId"
        private const val CATEGORYID = "categoryId"

        /**
         * orderState is stored under FROM_WHERE. hospitalId and categoryId are read only by the
         * NEW_INFORMATION and REMINDER requests.
         */
        fun start(context: Context, orderState: Int, hospitalId: Int, categoryId: Int) {
            val intent = Intent(context, CommonListActivity::class.java)
            intent.putExtra(FROM_WHERE, orderState)
            intent.putExtra(CATEGORYID, categoryId)
            intent.putExtra(HOSPITALID, hospitalId)
            context.startActivity(intent)
        }

    }


}
