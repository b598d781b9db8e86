/*
 * Shows one VIP order's status, loaded from the server by the id placed in the launch intent, and
 * lets the user pay it, open its full detail or cancel it. Each onResume posts
 * GetVipOrderDetailApi, and the success callback stores the result in orderBackData, fills the
 * views and hands the status to showUiByState. For a pending order that starts a one-second
 * countdown coroutine held in lifeJob, which onPause and onStop cancel, so the countdown runs only
 * while the screen is resumed. A timeout or a tap on the right title leads through a confirm
 * dialog to CancelVipOrderApi, after which the screen reopens itself for the returned order.
 */
package com.pelnonix.yunwei.vip

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.hjq.base.BaseDialog
import com.hjq.base.RxDataTool
import com.hjq.base.widget.RoundImageView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import com.pelnonix.yunwei.vip.model.CancelVipOrderApi
import com.pelnonix.yunwei.vip.model.GetVipOrderDetailApi
import com.pelnonix.yunwei.vip.model.VipOrderData

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call

class VipOrderDetailDcActivity : AppActivity() {
    private val ll_header_bg by lazy { findViewById<LinearLayout>(R.id.ll_header_bg) }
    private val iv_icon by lazy { findViewById<ImageView>(R.id.iv_icon) }
    private val image by lazy { findViewById<RoundImageView>(R.id.image) }
    private val tv_order_text by lazy { findViewById<TextView>(R.id.tv_order_text) }
    private val tv_hospital_name by lazy { findViewById<TextView>(R.id.tv_hospital_name) }
    private val tx_money by lazy { findViewById<TextView>(R.id.tx_money) }
    private val tv_order_text2 by lazy { findViewById<TextView>(R.id.tv_order_text2) }
    private val tv_vip_name by lazy { findViewById<TextView>(R.id.tv_vip_name) }
    private val tv_items by lazy { findViewById<TextView>(R.id.tv_items) }
    private val st_order by lazy { findViewById<ShapeTextView>(R.id.st_order) }
    private val st_pay by lazy { findViewById<ShapeTextView>(R.id.st_pay) }
    /**
     * Read once on first use; only the values 0, 1 and 2 change the pay button background in
     * showButton, and any other value keeps the layout's own background.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }
    /**
     * Stays null until the first successful detail load, so taps on either button or the right
     * title before then do nothing.
     */
    private var orderBackData: VipOrderData? = null
    /**
     * Holds at most one countdown, because startRecordTime cancels the previous job before it
     * launches a new one.
     */
    private var lifeJob: Job? = null
    /**
     * Seconds left to pay. It is set from the server's lastSeconds and decremented by deleteTime.
     */
    private var recordTime = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_vip_order_dc
    }

    override fun initView() {
        setOnClickListener(st_order, st_pay)
    }

    override fun initData() {
        showButton()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the status and remaining time are fresh after returning from
        // the payment or detail screens.
        getVipOrderDetail(getInt(VIP_ORDER_ID))
    }

    private fun showButton() {
        when (pregnantStatus) {
            0 -> st_pay?.setBackgroundResource(R.drawable.layout_view_bg_blue)
            1 -> st_pay?.setBackgroundResource(R.drawable.layout_view_bg_zise)
            2 -> st_pay?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view === st_order) {
            orderBackData?.let { VipOrderDetailActivity.start(this, it.orderId) }
        } else if (view === st_pay) {
            orderBackData?.let {
                // A null payType is passed as an empty string. The screen finishes right after
                // handing off to PayUtil.
                PayUtil(this, it.orderId, "vip").toAliOrWxPay(orderBackData?.payType ?: "")
                finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while the screen is not in front; the reload in onResume starts one
        // new job.
        lifeJob?.cancel()
        lifeJob = null
    }

    override fun onStop() {
        super.onStop()
        // onPause normally clears the job first, so this usually finds null.
        lifeJob?.cancel()
        lifeJob = null
    }

    /**
     * Status 0 is pending, 1 is paid and 3 is cancelled, going by the texts each branch sets; any
     * other value leaves the views as they are.
     */
    private fun showUiByState(state: Int) {
        when (state) {
            1 -> {
                ll_header_bg?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                iv_icon?.setImageResource(R.mipmap.check_circle)
                tv_order_text?.text = "订单支付成功"
                tv_order_text2?.text = "您的订单已支付成功"
                // Removing the right title removes the cancel entry for orders that are already
                // settled.
                setRightTitle(null)
            }
            3 -> {
                ll_header_bg?.setBackgroundColor(resources.getColor(R.color.red))
                iv_icon?.setImageResource(R.mipmap.warning_circle)
                tv_order_text?.text = "订单已取消"
                tv_order_text2?.text = "您的订单已被您取消"
                setRightTitle(null)
            }
            0 -> {
                ll_header_bg?.setBackgroundColor(resources.getColor(R.color.orange))
                iv_icon?.setImageResource(R.mipmap.clock)
                tv_order_text?.text = "订单待支付"
                // st_pay is made visible only in this branch.
                st_pay?.visibility = View.VISIBLE
                setRightTitle("取消订单")
                // The countdown restarts from the server's value on each load rather than
                // continuing the previous count.
                orderBackData?.let { startRecordTime(it.lastSeconds) }
            }
        }
    }

    private fun startRecordTime(time: Int) {
        lifeJob?.cancel()
        lifeJob = null
        // If the detail response arrives after onPause, no job starts; the reload in the next
        // onResume starts it instead.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        recordTime = time
        lifeJob = lifecycleScope.launch { deleteTime() }
    }

    // Counts the remaining payment time down once per second; at zero it offers to cancel the order.
    private suspend fun deleteTime() {
        // With lastSeconds 3, the text shows 2, 1 and 0 at about 0, 1 and 2 seconds, and at about
        // 3 seconds recordTime is 0, so this branch runs and opens the cancel dialog.
        if (recordTime <= 0) {
            tv_order_text2?.text = "剩余：00秒 订单自动关闭"
            orderBackData?.let { cancelOrDeleteDialog(it.orderId, 4) }
            return
        }
        recordTime--
        tv_order_text2?.text = "剩余：" + RxDataTool.secToTime(recordTime) + "订单自动关闭"
        delay(1000)
        // Cancelling lifeJob stops the chain at the delay, since each step suspends there before
        // recursing.
        deleteTime()
    }

    private fun getVipOrderDetail(vipId: Int) {
        EasyHttp.post(this)
            .api(GetVipOrderDetailApi(vipId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在获取订单详情...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    orderBackData = data.data
                    orderBackData?.let { result ->
                        tx_money?.visibility = View.GONE
                        image?.let { GlideApp.with(context).load(result.img).placeholder(R.drawable.icon_nopic_square).error(R.drawable.icon_nopic_square).into(it) }
                        tv_hospital_name?.text = result.hospitalName
                        tv_vip_name?.text = result.vipName
                        // A null itemList is counted as 0 items.
                        tv_items?.text = "共${result.itemList?.size ?: 0}项检查"
                        showUiByState(result.status)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * type selects the action on confirm; only 4 (cancel) is handled, so any other type makes
     * confirm do nothing.
     */
    private fun cancelOrDeleteDialog(orderId: Int, type: Int) {
        MessageDialog.Builder(this)
            .setMessage("是否确认取消订单？")
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    when (type) {
                        4 -> cancelOrder(orderId)
                    }
                }

                // Declining leaves the order untouched.
                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    private fun cancelOrder(orderId: Int) {
        EasyHttp.post(this).api(CancelVipOrderApi(orderId)).request(object : HttpCallback<HttpData<VipOrderData>>(this) {
            override fun onStart(call: Call) {
                showDialog("正在取消订单...")
            }

            override fun onEnd(call: Call) {
                hideDialog()
            }

            override fun onSucceed(data: HttpData<VipOrderData>) {
                toast("订单已取消")
                finish()
                // Opens a new instance for the returned order id, which reloads and shows the
                // cancelled state; nothing opens if the response has no data.
                data.data?.let { start(this@VipOrderDetailDcActivity, it.orderId) }
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                toast(e?.message)
            }
        })
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // Uses the same confirm dialog as the timeout path.
        orderBackData?.let { cancelOrDeleteDialog(it.orderId, 4) }
    }

    companion object {
        private const val VIP_ORDER_ID = "vip_order_id"
        /**
         * This is how VIP_ORDER_ID gets into the intent that onResume reads.
         */
        fun start(context: Context, vipOrderId: Int) {
            val intent = Intent(context, VipOrderDetailDcActivity::class.java)
            intent.putExtra(VIP_ORDER_ID, vipOrderId)
            context.startActivity(intent)
        }
    }
}
