/*
 * Lists doctors in one of two categories chosen by an int argument, pages through them, and opens
 * a doctor's introduction when one is tapped. newInstance stores the type in the arguments under
 * HTTP_DOCTOR, and getEasyHttp reads it back to pick FocusDestroyApi for 0 or ServiceDestroyApi
 * for any other value. Both requests return pages of MyDestroyData, so one callback handles
 * either. Status 0 or 1 replaces the adapter's data and any other status appends to it, and pageNo
 * moves forward after each page that is not the last. Start, end and failure go to the base
 * fragment's load hooks with the same refreshStatus.
 */
package com.pelnonix.yunwei.my.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.Log
import com.pelnonix.yunwei.app.BaseLoadFragment
import com.pelnonix.yunwei.home.ask.DoctorIntroduceActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.adapter.MyDoctorAdapter
import com.pelnonix.yunwei.my.model.FocusDestroyApi
import com.pelnonix.yunwei.my.model.MyDestroyData
import com.pelnonix.yunwei.my.model.ServiceDestroyApi
import com.pelnonix.yunwei.vip.VipDetailActivity
import okhttp3.Call

/**
 * 医生的关注和服务状态页
 */
class MyDoctorFragment : BaseLoadFragment<VipDetailActivity>() {

    /**
     * attachActivity!! throws if the adapter is first read while no activity is attached; its
     * first read here is in initView.
     */
    private val adapter : MyDoctorAdapter by lazy {
        MyDoctorAdapter(attachActivity!!)
    }

    companion object {
        private const val HTTP_DOCTOR = "http_doctor"

        @Log
        fun newInstance(type: Int): MyDoctorFragment {
            val fragment = MyDoctorFragment()
            val bundle = Bundle()
            // The type must be set through newInstance, because getEasyHttp reads it from the
            // arguments on every request.
            bundle.putInt(HTTP_DOCTOR, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_vip_order
    }

    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                adapter?.getItem(position)?.let {
                    // The tapped row's doctorId is passed on; a null item from getItem opens
                    // nothing.
                    DoctorIntroduceActivity.start(attachActivity!!, it.doctorId)
                }
            }

        })
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    override fun getEasyHttp(refreshStatus: Int) {
        // For example, type 0 requests FocusDestroyApi, while type 1 or 5 requests
        // ServiceDestroyApi. pageNo and pageSize are read when the request is built, so the
        // increment made in onSucceed only affects the next call.
        val api: IRequestApi = if (getInt(HTTP_DOCTOR) == 0) {
            FocusDestroyApi(pageNo, pageSize)
        } else {
            ServiceDestroyApi(pageNo, pageSize)
        }
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<List<MyDestroyData>>>(this) {
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<MyDestroyData>>) {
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
                            isLastPage = data.isLastPage
                            // moves past 1 so that load more can ask for page 2
                            if (!isLastPage) {
                                // For example, a first load of page 1 that is not the last leaves
                                // pageNo at 2. A last page leaves pageNo unchanged.
                                pageNo++
                            }
                        }
                        else -> {
                            // lastPage is updated for appended pages as well as for a first load
                            // or refresh.
                            isLastPage = data.isLastPage
                            // A null response list is passed to addData as null.
                            adapter?.addData(data.data?.toMutableList())
                            // pageNo moves forward after each page while isLastPage is false.
                            if (!isLastPage) {
                                pageNo++
                            }
                        }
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
