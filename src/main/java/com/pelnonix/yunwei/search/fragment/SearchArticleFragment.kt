/*
 * Shows article search results in a paged list, driven by a search string shared through a
 * SearchTypeVM scoped to the host activity. initData watches that string and calls getHttpList(0)
 * each time it is set. getEasyHttp then posts SearchArticleApi with the inherited pageNo and
 * pageSize and the current string. Status 0 or 1 replaces the adapter contents and any other
 * status appends, and pageNo moves forward only while the server reports more pages. Tapping a row
 * opens ArticleDetailsActivity for that row's article id.
 */
package com.pelnonix.yunwei.search.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadFragment
import com.pelnonix.yunwei.home.adapter.NewsAdapter
import com.pelnonix.yunwei.home.operation.ArticleDetailsActivity
import com.pelnonix.yunwei.http.api.ArticleData
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.search.SearchDetailActivity
import com.pelnonix.yunwei.search.api.SearchArticleApi
import com.pelnonix.yunwei.search.viewmodel.SearchTypeVM
import okhttp3.Call

class SearchArticleFragment : BaseLoadFragment<SearchDetailActivity>() {

    companion object {
        fun newInstance(): SearchArticleFragment {
            return SearchArticleFragment()
        }
    }

    /**
     * Lazy, so attachActivity is first read when the adapter is first used; the !! throws if that
     * happens while the fragment is detached.
     */
    private val adapter: NewsAdapter by lazy { NewsAdapter(attachActivity!! as Context) }

    /**
     * The provider is keyed on the activity, not the fragment, so every fragment of the same
     * activity gets this same instance and sees the same searchStr.
     */
    private val searchTypeVM by lazy { ViewModelProvider(attachActivity!! as ViewModelStoreOwner)[SearchTypeVM::class.java] }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Rows with no articleId do nothing on tap.
                adapter?.getItem(position)?.articleId?.let { articleId ->
                    ArticleDetailsActivity.start(attachActivity!!, articleId, null)
                }
            }
        })

        recyclerView?.adapter = adapter

        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    override fun initData() {
        // The observed value is ignored; getEasyHttp reads searchStr.value again itself.
        searchTypeVM.searchStr.observe(this) {
            getHttpList(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_load_content
    }

    override fun getEasyHttp(refreshStatus: Int) {
        // A null search string is sent as an empty string.
        EasyHttp.post(this)
            .api(SearchArticleApi(pageNo, pageSize, searchTypeVM.searchStr.value ?: ""))
            .request(object : HttpCallback<HttpData<List<ArticleData>>>(this) {
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<ArticleData>>) {
                    when (refreshStatus) {
                        0, 1 -> {
                            // The result must be a non-null, empty list to show the empty state; a
                            // null list goes to showComplete.
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }

                            // A refresh replaces whatever the adapter held, so results from an
                            // earlier search string do not remain.
                            adapter?.data = data.data?.toMutableList()
                            isLastPage = data.isLastPage
                            // If pageNo was n and the server says more pages follow, the next load
                            // asks for n+1.
                            if (!isLastPage) {
                                pageNo++
                            }
                        }
                        else -> {
                            // Any other status appends the page below the rows already shown.
                            isLastPage = data.isLastPage
                            adapter?.addData(data.data?.toMutableList())
                            if (!isLastPage) {
                                pageNo++
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    onHttpFail("未搜索到相关信息")
                }
            })
    }

}
