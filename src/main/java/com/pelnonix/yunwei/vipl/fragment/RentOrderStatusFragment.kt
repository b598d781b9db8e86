/*
 * Shows a paged list of rental orders for one status and runs the per-order actions. getEasyHttp
 * loads each page through RentOrderListApi into the adapter, replacing the list for refresh states
 * 0 and 1 and appending for any other state. The row's detail and confirm buttons branch on the
 * order's status to cancel, delete, pay for, confirm or renew an order. A successful confirm or
 * delete reloads the list from its first page, while a successful cancel opens a detail screen
 * instead.
 */
package com.pelnonix.yunwei.vipl.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.Log
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.BaseLoadFragment
import com.pelnonix.yunwei.home.monitor.RequestServiceActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import com.pelnonix.yunwei.vip.VipDetailActivity
import com.pelnonix.yunwei.vipl.RentOrderDetailActivity
import com.pelnonix.yunwei.vipl.RentOrderDetailDcActivity
import com.pelnonix.yunwei.vipl.adapter.RentOrderAdapter
import com.pelnonix.yunwei.vipl.api.CancelRentOrderApi
import com.pelnonix.yunwei.vipl.api.ConfirmRentOrderApi
import com.pelnonix.yunwei.vipl.api.DeleteRentOrderApi
import com.pelnonix.yunwei.vipl.api.RentOrderData
import com.pelnonix.yunwei.vipl.api.RentOrderListApi
import okhttp3.Call

class RentOrderStatusFragment : BaseLoadFragment<VipDetailActivity>() {

    /**
     * Lazy, so attachActivity is read on first use rather than at construction, when the fragment
     * has no activity yet; the !! throws if that first use happens while detached.
     */
    private val adapter: RentOrderAdapter by lazy { RentOrderAdapter(attachActivity!!) }

    companion object {
        /**
         * Bundle key for the status filter; newInstance writes it and getEasyHttp reads it back.
         */
        private const val ORDER_STATUS = "order_status"
        @Log
        fun newInstance(orderStatus: Int): RentOrderStatusFragment =
            RentOrderStatusFragment().apply {
                arguments = Bundle().apply {
                    putInt(ORDER_STATUS, orderStatus)
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_vip_order

    override fun initView() {
        // Reading the property here builds the lazy adapter now, and the listeners below capture
        // this local instead of the property.
        val adapter = adapter
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {

            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Nothing opens if no item exists at the clicked position.
                adapter?.getItem(position)?.orderId?.let {
                    RentOrderDetailActivity.start(attachActivity!!, it)
                }
            }
        })
        adapter?.setOnChildClickListener(R.id.st_detail,object :BaseAdapter.OnChildClickListener{
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                val order = adapter?.getItem(position)
                // Status 0 maps to action 4 (cancel) and status 3 to action 5 (delete); the button
                // does nothing for any other status.
                when(order?.status){
                    0 -> cancelOrDeleteDialog(order.orderId,4)
                    3 -> cancelOrDeleteDialog(order.orderId,5)
                }
            }
        })
        adapter?.setOnChildClickListener(R.id.st_confirm,object :BaseAdapter.OnChildClickListener{
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
              val order = adapter?.getItem(position)
                if (order != null){
                    // The same confirm button means a different step for each status; statuses
                    // other than 0 to 3 are ignored.
                    when(order.status){
                        0 -> {
                            // The payment channel is chosen from the order's payType, and "rent"
                            // tells PayUtil what kind of order is being paid.
                            PayUtil(attachActivity!! as AppActivity,order.orderId,"rent").toAliOrWxPay(
                                order.payType)
                        }
                        1 -> {
                            confirmOrder(order.orderId)
                        }
                        2 -> {
                            // A continueStatus of 0 means renewal is closed, so the user is told
                            // to buy again instead of being sent to the service request screen.
                            if (order.continueStatus == 0){
                                toast("当前已无法再进行续租,请重新购买！")
                            }else{
                                startActivity(RequestServiceActivity::class.java)
                            }
                        }
                        3 -> {
                            startActivity(RequestServiceActivity::class.java)
                        }
                    }
                }

            }
        })
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    /**
     * Posts the receipt confirmation, showing a progress dialog that onEnd hides whether the call
     * succeeds or fails.
     */
    private fun confirmOrder(orderId: Int){
        EasyHttp.post(this)
            .api(ConfirmRentOrderApi(orderId))
            .request(object :HttpCallback<HttpData<RentOrderData>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在确认订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<RentOrderData>) {
                    toast("已确认收货")
                    // Refresh state 0 makes getEasyHttp's success branch replace the adapter data,
                    // so the confirmed order shows its new status.
                    getHttpList(0)
                    refreshLayout?.autoRefresh()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    /**
     * Action 5 deletes and action 4 cancels; any other value still shows the cancel wording, but
     * confirming then does nothing.
     */
    private fun cancelOrDeleteDialog(orderId: Int,action: Int){
         val message = if (5 == action){
            "是否确认删除订单？"
        }else{
            "是否确认取消订单？"
        }
        MessageDialog.Builder(attachActivity!!)
            .setMessage(message)
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    if (4 == action){
                        cancelOrder(orderId)
                    }else if (5 == action){
                        deleteOrder(orderId)
                    }
                }

                // Dismissing the dialog leaves the order untouched.
                override fun onCancel(dialog: BaseDialog?) {
                }

            })
            .show()
    }
     /**
      * Posts the cancellation, showing a progress dialog that onEnd hides on both success and
      * failure.
      */
     fun cancelOrder(orderId: Int){
        EasyHttp.post(this)
            .api(CancelRentOrderApi(orderId))
            .request(object :HttpCallback<HttpData<RentOrderData>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在取消订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<RentOrderData>) {
                    // The list is not reloaded here; the returned order's id opens
                    // RentOrderDetailDcActivity, and nothing happens if the response has no data.
                    data.data?.let {
                        RentOrderDetailDcActivity.start(attachActivity!!,it.orderId)
                    }
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }
     /**
      * Same request, dialog and reload sequence as confirmOrder, except the response body is a
      * plain string.
      */
     fun deleteOrder(orderId: Int){
        EasyHttp.post(this)
            .api(DeleteRentOrderApi(orderId))
            .request(object :HttpCallback<HttpData<String>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在删除订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>) {
                        toast("订单已删除")
                        getHttpList(0)
                        refreshLayout?.autoRefresh()
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun getEasyHttp(refreshStatus: Int) {
        // With no stored argument getInt's result is passed on unchanged, so only the value 99 is
        // mapped to null.
        var orderStatus: Int? = getInt(ORDER_STATUS)
        // 99 sends the request without a status filter
        if (orderStatus == 99)orderStatus = null
        EasyHttp.post(this)
            .api(RentOrderListApi(pageNo, pageSize, orderStatus))
            .request(object : HttpCallback<HttpData<List<RentOrderData>>>(this){
                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<RentOrderData>>) {
                    // States 0 and 1 replace the list. For example, if the first page returns 10
                    // rows and isLastPage is false, the rows replace the adapter's data and pageNo
                    // advances, so the next load-more requests the following page.
                    when (refreshStatus) {
                        0, 1 -> {
                            // A null list is not counted as empty here: it shows the completed
                            // state and hands null to setData.
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }
                            adapter?.setData(data.data?.toMutableList())
                            isLastPage = data.isLastPage
                            if (!isLastPage) {
                                pageNo++
                            }
                        }
                        else -> {
                            // Appending leaves the empty or complete state untouched and only
                            // advances pageNo while more pages remain.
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
                    // The error message goes to the base class's failure handling for this load.
                    onHttpFail(e?.message)
                }
            })
    }
}
