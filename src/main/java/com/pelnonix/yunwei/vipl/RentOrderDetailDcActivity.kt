/*
 * Shows one rent order and lets the user pay for it or cancel it. Each time the screen resumes, it
 * reads the order id from the intent and posts RentOrderDetailApi. The result is kept in
 * orderBackData, fills the views, and showUiByState picks the header from the order's status. An
 * unpaid order starts a one-second coroutine countdown in lifeJob that posts CancelRentOrderApi
 * when it reaches zero. onPause and onStop cancel that job, so the countdown restarts from the
 * server's lastSeconds on the next resume.
 */
package com.pelnonix.yunwei.vipl

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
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
import com.pelnonix.yunwei.vipl.api.CancelRentOrderApi
import com.pelnonix.yunwei.vipl.api.RentOrderData
import com.pelnonix.yunwei.vipl.api.RentOrderDetailApi

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call

class RentOrderDetailDcActivity : AppActivity() {

    companion object {
        private const val RENT_ORDER_ID = "rent_order_id"

        /**
         * The id is stored under RENT_ORDER_ID and read back with getInt in onResume.
         */
        fun start(context: Context, rentOrderId: Int) {
            val intent = Intent(context, RentOrderDetailDcActivity::class.java)
                .apply {
                    putExtra(RENT_ORDER_ID, rentOrderId)
                }
            context.startActivity(intent)
        }
    }

    /**
     * Holds the running countdown; startRecordTime cancels any earlier job first, so only one
     * ticks at a time.
     */
    private var lifeJob: Job? = null
    /**
     * Null until the detail request succeeds; until then the click and right-title handlers do
     * nothing.
     */
    internal var orderBackData: RentOrderData? = null

    private val llHeaderBg by lazy { findViewById<LinearLayout>(R.id.ll_header_bg) }
    private val ivIcon by lazy { findViewById<ImageView>(R.id.iv_icon) }
    internal val image by lazy { findViewById<RoundImageView>(R.id.image) }
    private val tvOrderText by lazy { findViewById<TextView>(R.id.tv_order_text) }
    internal val tvHospitalName by lazy { findViewById<TextView>(R.id.tv_hospital_name) }
    private val tvOrderText2 by lazy { findViewById<TextView>(R.id.tv_order_text2) }
    private val stOrder by lazy { findViewById<ShapeTextView>(R.id.st_order) }
    private val stPay by lazy { findViewById<ShapeTextView>(R.id.st_pay) }
    internal val txMoneyRent by lazy { findViewById<TextView>(R.id.tx_money_rent) }
    internal val tvVipName by lazy { findViewById<TextView>(R.id.tv_vip_name) }
    private val rlShow by lazy { findViewById<RelativeLayout>(R.id.rl_show) }
    /**
     * Read once, on first use by showButton.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }
    override fun getLayoutId(): Int {
        return R.layout.activity_vip_order_dc
    }

    override fun initView() {
        rlShow?.visibility = View.GONE
        txMoneyRent?.visibility = View.VISIBLE
        setOnClickListener(stOrder, stPay)
    }

    override fun initData() {
        showButton()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            stOrder -> {
                orderBackData?.apply {
                    RentOrderDetailActivity.start(this@RentOrderDetailDcActivity, orderId)
                }
            }
            stPay -> {
                orderBackData?.run {
                    // payType falls back to an empty string when null; the activity finishes right
                    // after this call without waiting for a payment result here.
                    PayUtil(this@RentOrderDetailDcActivity, orderId, "rent").toAliOrWxPay(
                        orderBackData?.payType ?: ""
                    )
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in initData refetches the order each time the screen comes
        // back, so the status and remaining seconds come from the server again.
        val rentOrderId = getInt(RENT_ORDER_ID)
        getRentOrderDetail(rentOrderId)
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while paused; it only restarts when the next detail response reaches
        // showUiByState.
        lifeJob?.cancel()
        lifeJob = null
    }

    override fun onStop() {
        super.onStop()
        lifeJob?.cancel()
        lifeJob = null
    }

    /**
     * Handles statuses 0, 1 and 3; any other value leaves the views as they were. For status 0 the
     * second text line is written by the countdown, not here.
     */
    private fun showUiByState(state: Int) {
        when (state) {
            0 -> {
                stPay?.isVisible = true // 未支付时显示支付按钮
                llHeaderBg?.setBackgroundColor(resources.getColor(R.color.orange))
                ivIcon?.setImageResource(R.mipmap.clock)
                tvOrderText?.text = "订单待支付"
                setRightTitle("取消订单")

                orderBackData?.let {
                    // A null lastSeconds falls back to 10000 seconds.
                    startRecordTime(it.lastSeconds ?: 10000)
                }
            }
            1 -> { //租赁已支付
                llHeaderBg?.setBackgroundColor(resources.getColor(R.color.green2))
                ivIcon?.setImageResource(R.mipmap.check_circle)
                tvOrderText?.text = "订单支付成功"
                tvOrderText2?.text = "您的订单已支付成功"
                setRightTitle(null)
            }
            3 -> { //已取消
                llHeaderBg?.setBackgroundColor(resources.getColor(R.color.red))
                ivIcon?.setImageResource(R.mipmap.warning_circle)
                tvOrderText?.text = "订单已取消"
                tvOrderText2?.text = "您的订单已被您取消"
                setRightTitle(null)
            }
        }
    }

    /**
     * Remaining seconds, lowered by one on each tick of deleteTime.
     */
    private var recordTime = 10000
    private fun startRecordTime(time: Int) {
        lifeJob?.cancel()
        lifeJob = null
        // A detail response that arrives while the screen is not resumed starts no countdown, so
        // no job can outlive onPause.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        recordTime = time
        lifeJob = lifecycleScope.launch {
            deleteTime()
        }
    }

    /*
    * 慢慢减时间
    */
    private suspend fun deleteTime() {
        // This is the end of the recursion: show zero and post the cancel once.
        if (recordTime <= 0) {
            tvOrderText2?.text = "剩余：00秒 订单自动关闭"
            orderBackData?.apply {
                cancelOrder(orderId)
            }
            return
        }
        // The value is lowered before it is shown. With time 3 the text reads secToTime(2), then
        // 1, then 0, and the cancel runs one second after that, about 3 seconds after the start.
        recordTime--
        tvOrderText2?.text =
            "剩余：${RxDataTool.secToTime(recordTime)}订单自动关闭"

        // delay is cancellable, so cancelling lifeJob ends the recursion at this point.
        delay(1000)
        deleteTime()
    }

    /**
     * vipId is the rent order id taken from the intent.
     */
    private fun getRentOrderDetail(vipId: Int) {
        EasyHttp.post(this)
            .api(RentOrderDetailApi(vipId))
            .request(object : HttpCallback<HttpData<RentOrderData>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在获取订单详情...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<RentOrderData>) {
                    orderBackData = data.data
                    orderBackData?.apply {
                        // The image load is bound to context; deviceImg uses the same drawable
                        // while loading and on error.
                        with(context) {
                            image?.let {
                                GlideApp.with(this)
                                    .load(deviceImg)
                                    .placeholder(R.drawable.icon_nopic_square)
                                    .error(R.drawable.icon_nopic_square)
                                    .into(it)
                            }
                        }
                        txMoneyRent?.text = "￥$amount"
                        tvHospitalName?.text = hospitalName
                        tvVipName?.text = deviceName
                        // The status chosen here also decides whether the countdown and the cancel
                        // title appear.
                        showUiByState(status)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // The message may be null when the exception carries none.
                    toast(e?.message)
                }
            })
    }

    /*
  * 取消弹窗
  */
    private fun cancelOrDeleteDialog(orderId: Int, type: Int) {
        // Only type 4 does anything on confirm; the cancel button just dismisses.
        MessageDialog.Builder(this)
            .setMessage("是否确认取消订单？")
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    when (type) {
                        4 -> cancelOrder(orderId)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    /*
* 取消订单
*/
    private fun cancelOrder(orderId: Int) {
        // Reached from the dialog confirm and from the countdown hitting zero.
        EasyHttp.post(this)
            .api(CancelRentOrderApi(orderId))
            .request(object :
                HttpCallback<HttpData<RentOrderData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在取消订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<RentOrderData>) {
                    toast("订单已取消")
                    // This screen finishes and, only when the response carries data, start reopens
                    // it with the orderId parameter, which takes precedence over the receiver's
                    // member of that name. The new screen then loads the cancelled order.
                    finish()
                    data.data?.run {
                        start(this@RentOrderDetailDcActivity, orderId)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * The right title is set only for status 0, so a cancel is offered only for unpaid orders.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        orderBackData?.run {
            cancelOrDeleteDialog(orderId, 4)
        }
    }

    private fun showButton() {
        when (pregnantStatus) {
            // Statuses 0, 1 and 2 each get their own background; any other value keeps the
            // layout's default.
            0 -> stPay?.setBackgroundResource(R.drawable.layout_view_bg_blue)
            1 -> stPay?.setBackgroundResource(R.drawable.layout_view_bg_zise)
            2 -> stPay?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
        }
    }
}
