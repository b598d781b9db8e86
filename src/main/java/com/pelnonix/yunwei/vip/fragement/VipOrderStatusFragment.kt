/*
 * Shows a paged list of VIP orders filtered by a status stored in the fragment arguments. Taps on
 * each row's two buttons become payment, confirmation, cancel, delete, rebuy or comment actions,
 * chosen by the order's status code. newInstance writes the status into a Bundle, and getEasyHttp
 * reads it back to post an OrderApi request whose result either replaces or extends the adapter's
 * data. Cancel and delete pass through a confirm dialog first. Confirm and delete then call
 * getHttpList(0) and autoRefresh, while a successful cancel opens another screen instead.
 */
package com.pelnonix.yunwei.vip.fragement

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
import com.pelnonix.yunwei.app.BaseLoadFragment
import com.pelnonix.yunwei.home.adapter.VipOrderAdapter
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import com.pelnonix.yunwei.vip.BuyVipActivity
import com.pelnonix.yunwei.vip.VipDetailActivity
import com.pelnonix.yunwei.vip.VipOrderCommentActivity
import com.pelnonix.yunwei.vip.VipOrderDetailActivity
import com.pelnonix.yunwei.vip.VipOrderDetailDcActivity
import com.pelnonix.yunwei.vip.model.CancelVipOrderApi
import com.pelnonix.yunwei.vip.model.ConfirmVipOrderApi
import com.pelnonix.yunwei.vip.model.DeleteVipOrderApi
import com.pelnonix.yunwei.vip.model.OrderApi
import com.pelnonix.yunwei.vip.model.VipOrderData
import okhttp3.Call

/**
 * attachActivity is force-unwrapped in every handler, so each one throws if it runs while the
 * fragment has no attached activity.
 */
class VipOrderStatusFragment : BaseLoadFragment<VipDetailActivity>() {
    /**
     * This is built on first access in initView, so attachActivity must be non-null by then; the
     * one instance gets the listeners, the recycler view binding and every page of data.
     */
    private val adapter: VipOrderAdapter by lazy {
        VipOrderAdapter(attachActivity!!)
    }


    companion object {
        private const val ORDER_STATUS = "order_status"

        @Log
        fun newInstance(orderStatus: Int): VipOrderStatusFragment {
            val fragment = VipOrderStatusFragment()
            val bundle = Bundle()
            // getEasyHttp reads this same key back with getInt; a value of 99 makes that request
            // send a null status.
            bundle.putInt(ORDER_STATUS, orderStatus)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.fragment_vip_order

    /**
     * All three listeners are registered before the adapter is attached. A row tap always opens
     * the order detail, while st_detail and st_confirm branch on the row's status.
     */
    override fun initView() {
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                val item = adapter?.getItem(position)
                item?.let {
                    VipOrderDetailActivity.start(attachActivity!!, it.orderId)
                }
            }
        })
        adapter?.setOnChildClickListener(R.id.st_detail, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                val item = adapter?.getItem(position)
                // For example, a row with status 3 and orderId 42 calls cancelOrDeleteDialog(42,
                // 5), which shows the delete prompt and, on confirm, posts DeleteVipOrderApi(42).
                // Statuses other than 0, 1 and 3 do nothing here.
                when (item?.status) {
                    1 -> {
                        val data = adapter?.getItem(position)
                        data?.let {
                            VipOrderDetailActivity.start(attachActivity!!, it.orderId)
                        }
                    }

                    0 -> {
                        cancelOrDeleteDialog(item.orderId, 4)
                    }

                    3 -> {
                        cancelOrDeleteDialog(item.orderId, 5)
                    }
                }

            }
        })
        adapter?.setOnChildClickListener(R.id.st_confirm,
            object : BaseAdapter.OnChildClickListener {
                override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                    val item = adapter?.getItem(position)
                    item?.let {
                        // Statuses 2 and 3 both open BuyVipActivity with the order's vipId, and 10
                        // opens the comment screen; any status not listed is ignored.
                        when (it.status) {
                            0 -> {
                                // Payment starts from the order id, the literal tag "vip" and the
                                // order's own payType passed to toAliOrWxPay.
                                PayUtil(
                                    attachActivity!!,
                                    it.orderId,
                                    "vip"
                                ).toAliOrWxPay(it.payType)
                            }

                            1 -> {
                                confirmOrder(it.orderId)
                            }

                            2 -> {
                                BuyVipActivity.start(attachActivity!!, it.vipId)
                            }

                            3 -> {
                                BuyVipActivity.start(attachActivity!!, it.vipId)

                            }
                            10 -> {
                                VipOrderCommentActivity.start(attachActivity!!, it.orderId)
                            }
                        }

                    }

                }
            })

        // The list stays empty until the first successful getEasyHttp call passes data to setData.
        recyclerView?.adapter = adapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())
    }

    // str: 4 cancels the order, 5 deletes it
    private fun cancelOrDeleteDialog(orderId: Int, str: Int) {
        // Any str other than 5 picks the cancel prompt, but onConfirm acts only on 4 or 5, so any
        // other value shows a prompt that does nothing when confirmed.
        val content = if (5 == str) "是否确认删除订单？" else "是否确认取消订单？"
        MessageDialog.Builder(attachActivity!!).setMessage(content)
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    if (4 == str) {
                        cancelOrder(orderId)
                    } else if (5 == str) {
                        deleteOrder(orderId)
                    }
                }

                // Dismissing the dialog with cancel sends no request.
                override fun onCancel(dialog: BaseDialog) {

                }
            }).show()
    }

    /**
     * The request is tied to this fragment through EasyHttp.post(this), and onStart and onEnd
     * bracket it with a progress dialog. On success it does not reload the list; it opens
     * VipOrderDetailDcActivity for the orderId in the response, or does nothing if the response
     * has no data.
     */
    internal fun cancelOrder(orderId: Int) {
        EasyHttp.post(this@VipOrderStatusFragment)
            .api(CancelVipOrderApi(orderId))
            .request(object :
                HttpCallback<HttpData<VipOrderData>>(
                    this@VipOrderStatusFragment
                ) {

                override fun onStart(call: Call) {
                    showDialog("正在取消订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    data.data?.let {
                        VipOrderDetailDcActivity.start(attachActivity!!, it.orderId)
                    }
                }

                // After the base onFail runs, the exception's message is shown as a toast; a null
                // exception gives a null message.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)

                }
            })

    }

    /**
     * This has the same request shape as cancelOrder, but success shows a toast, calls
     * getHttpList(0) and triggers autoRefresh instead of opening a screen.
     */
    internal fun deleteOrder(orderId: Int) {
        EasyHttp.post(this@VipOrderStatusFragment)
            .api(DeleteVipOrderApi(orderId))
            .request(object :
                HttpCallback<HttpData<VipOrderData>>(
                    this@VipOrderStatusFragment
                ) {

                override fun onStart(call: Call) {
                    showDialog("正在删除订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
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

    /**
     * This is reached only from st_confirm on a status-1 row; like deleteOrder, it reloads through
     * getHttpList(0) and autoRefresh once the request succeeds.
     */
    private fun confirmOrder(orderId: Int) {
    EasyHttp.post(this@VipOrderStatusFragment)
        .api(ConfirmVipOrderApi(orderId))
        .request(object :
            HttpCallback<HttpData<VipOrderData>>(
                this@VipOrderStatusFragment
            ) {

            override fun onStart(call: Call) {
                showDialog("正在确认订单...")
            }

            override fun onEnd(call: Call) {
                hideDialog()
            }

            override fun onSucceed(data: HttpData<VipOrderData>) {
                toast("订单已确认")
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
     * refreshStatus 0 and 1 replace the adapter data and choose the empty or complete view, while
     * any other value appends a page without changing the view state. onStart and onEnd pass
     * refreshStatus to onHttpStart and onHttpEnd.
     */
    override fun getEasyHttp(refreshStatus: Int) {
        var orderStatus: Int? = getInt(ORDER_STATUS)
        // 99 requests orders without a status filter
        if (orderStatus == 99) {
            orderStatus = null
        }
        EasyHttp.post(this@VipOrderStatusFragment)
            .api(OrderApi(pageNo, pageSize, orderStatus))
            .request(object :
                HttpCallback<HttpData<List<VipOrderData>>>(
                    this@VipOrderStatusFragment
                ) {

                override fun onStart(call: Call) {
                    onHttpStart(refreshStatus)
                }

                override fun onEnd(call: Call) {
                    onHttpEnd(refreshStatus)
                }

                override fun onSucceed(data: HttpData<List<VipOrderData>>) {
                    when (refreshStatus) {
                        0 -> {
                            // A null list makes this comparison false, so showComplete runs and
                            // setData receives null.
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }
                            adapter?.setData(data.data?.toMutableList())
                            isLastPage = data.isLastPage
                            // For example, with pageNo 1 and isLastPage false, pageNo becomes 2
                            // for the next append call; on the last page pageNo stays where it is.
                            if (!isLastPage) pageNo++
                        }

                        1 -> {
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }
                            adapter?.setData(data.data?.toMutableList())
                            isLastPage = data.isLastPage
                            if (!isLastPage) pageNo++
                        }

                        else -> {
                            // An empty appended page leaves the current view state as it is and
                            // adds nothing visible.
                            isLastPage = data.isLastPage
                            adapter?.addData(data.data?.toMutableList())
                            if (!isLastPage) pageNo++
                        }
                    }


                }

                // The failure message goes to onHttpFail after the base onFail, and the adapter
                // data is left unchanged.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    onHttpFail(e?.message)
                }
            })
    }
}
