/*
 * Shows doctor search results in a paged list and lets the user start a consultation from a row.
 * Like the article search, it watches the searchStr held by the activity-scoped SearchTypeVM and
 * reloads with getHttpList(0) whenever the string is set. getEasyHttp posts DoctorListApi and
 * fills DoctorAdapter with MyDestroyData rows. Pages replace the list on status 0 or 1 and append
 * otherwise. A row tap opens DoctorIntroduceActivity. A tap on the row's tv_ask_doctor view runs
 * startAskDoctor, which opens ConsultationInformationActivity only after ConsultStartApi succeeds.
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
import com.pelnonix.yunwei.home.ask.ConsultationInformationActivity
import com.pelnonix.yunwei.home.ask.DoctorIntroduceActivity
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultStartApi
import com.pelnonix.yunwei.home.ask.model.DoctorListApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.model.MyDestroyData
import com.pelnonix.yunwei.search.SearchDetailActivity
import com.pelnonix.yunwei.search.adapter.DoctorAdapter
import com.pelnonix.yunwei.search.viewmodel.SearchTypeVM
import okhttp3.Call

class SearchDoctorFragment : BaseLoadFragment<SearchDetailActivity>() {

    companion object {
        fun newInstance(): SearchDoctorFragment {
            return SearchDoctorFragment()
        }
    }

    /**
     * Lazy, so attachActivity is read on first use; the !! throws if the adapter is first touched
     * while detached.
     */
    private val adapter: DoctorAdapter by lazy { DoctorAdapter(attachActivity!! as Context) }

    /**
     * Scoped to the activity, so this fragment shares searchStr with every other fragment that
     * asks the same activity's provider.
     */
    private val searchTypeVM by lazy { ViewModelProvider(attachActivity!! as ViewModelStoreOwner)[SearchTypeVM::class.java] }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Rows with no doctorId are ignored.
                adapter?.getItem(position)?.doctorId?.let {
                    DoctorIntroduceActivity.start(attachActivity!!, it)
                }
            }
        })

        // Registered per view id, so only a tap on tv_ask_doctor starts the consultation request;
        // a tap elsewhere on the row falls to the item listener above.
        adapter?.setOnChildClickListener(R.id.tv_ask_doctor, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                adapter?.getItem(position)?.doctorId?.let {
                    startAskDoctor(it)
                }
            }
        })

        recyclerView?.adapter = adapter

        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    override fun initData() {
        // The new value itself is unused; the request re-reads searchStr.value.
        searchTypeVM.searchStr.observe(this) {
            getHttpList(0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_load_content
    }

    /**
     * 联系医生
     */
    private fun startAskDoctor(doctorId: Int) {
        // Posts ConsultStartApi for the tapped doctor and navigates only on success; on failure
        // the user stays on the list and sees the exception message as a toast.
        EasyHttp.post(this)
            .api(ConsultStartApi(doctorId))
            .request(object : HttpCallback<HttpData<ConsultData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("联系医生中..")
                }

                // Closes the dialog opened in onStart when the request ends.
                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // The returned ConsultData is not read; the doctorId argument alone is passed on.
                override fun onSucceed(data: HttpData<ConsultData>) {
                    ConsultationInformationActivity.start(attachActivity!!, doctorId)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun getEasyHttp(refreshStatus: Int) {
        // Only the page number, page size and search string vary between calls; the other four
        // arguments are fixed at null, null and 0.
        EasyHttp.post(this)
            .api(DoctorListApi(pageNo, pageSize, searchTypeVM.searchStr.value ?: "", null, null, 0))
            .request(object : HttpCallback<HttpData<List<MyDestroyData>>>(this@SearchDoctorFragment) {
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<MyDestroyData>>) {
                    when (refreshStatus) {
                        0, 1 -> {
                            // A null result list counts as non-empty here and shows the complete
                            // state.
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }

                            // A refresh discards rows from any earlier search before showing the
                            // new page.
                            adapter?.data = data.data?.toMutableList()
                            isLastPage = data.isLastPage
                            if (!isLastPage) {
                                pageNo++
                            }
                        }
                        else -> {
                            // Both branches append the page; they differ only in whether pageNo
                            // advances.
                            isLastPage = data.isLastPage
                            if (isLastPage) {
                                adapter?.addData(data.data?.toMutableList())
                            } else {
                                adapter?.addData(data.data?.toMutableList())
                                pageNo++
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // A list request that fails shows this fixed message instead of the exception
                    // text.
                    onHttpFail("未搜索到相关信息")
                }
            })
    }
}
