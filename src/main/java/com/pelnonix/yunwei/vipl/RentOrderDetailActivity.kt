/*
 * Loads one rental order by the id passed to start and lets the user act on it according to its
 * status. initData first styles the two action buttons from pregnantStatus, then posts
 * RentOrderDetailApi. On success setUi stores the order in rentOrder, fills the views, switches
 * the layout by status and, for status 0, starts a once-per-second countdown. onClick reads the
 * stored rentOrder, so taps do nothing until the detail request has succeeded. Cancel, delete and
 * confirm each post their own request behind a loading dialog and close the screen on success.
 */
package com.pelnonix.yunwei.vipl

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.hjq.base.BaseDialog
import com.hjq.base.RxDataTool
import com.hjq.base.widget.RoundImageView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.copyContentToClipboard
import com.pelnonix.yunwei.home.monitor.RequestServiceActivity
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import com.pelnonix.yunwei.vip.model.VipOrderData
import com.pelnonix.yunwei.vipl.api.CancelRentOrderApi
import com.pelnonix.yunwei.vipl.api.ConfirmRentOrderApi
import com.pelnonix.yunwei.vipl.api.DeleteRentOrderApi
import com.pelnonix.yunwei.vipl.api.RentOrderData
import com.pelnonix.yunwei.vipl.api.RentOrderDetailApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call

class RentOrderDetailActivity : AppActivity() {

    companion object {
        /**
         * Extra key shared by start, which writes the id, and getRentOrderDetail, which reads it
         * back with getInt; both sides must use this same key.
         */
        private const val ORDER_ID :String = "order_id"

        /**
         * Entry point for other screens; the order id is the only extra this screen reads.
         */
        fun start(context: Context, orderId: Int?) {
            val intent = Intent(context, RentOrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Every view is looked up lazily on first access and typed nullable, so each use goes through
     * ?. and an id missing from the layout just skips that update.
     */
    private val rl_state_bg: RelativeLayout? by lazy { findViewById(R.id.rl_state_bg) }
    private val rl_bottom : RelativeLayout? by lazy { findViewById(R.id.rl_bottom) }
    private val iv_icon : ImageView? by lazy { findViewById(R.id.iv_icon) }
    private val tv_state_title : TextView? by lazy { findViewById(R.id.tv_state_title) }
    private val tv_record_time : TextView? by lazy { findViewById(R.id.tv_record_time) }
    private val order_code : TextView? by lazy { findViewById(R.id.order_code) }
    private val st_cancel : ShapeTextView? by lazy { findViewById(R.id.st_cancel) }
    private val st_start : ShapeTextView? by lazy { findViewById(R.id.st_start) }
    private val sb_baozhenjin : SettingBar? by lazy { findViewById(R.id.sb_baozhenjin) }
    private val sb_days : SettingBar? by lazy { findViewById(R.id.sb_days) }
    private val image : RoundImageView? by lazy { findViewById(R.id.image) }
    private val tv_hospital_name : TextView? by lazy { findViewById(R.id.tv_hospital_name) }
    private val tv_name : TextView? by lazy { findViewById(R.id.tv_name) }
    private val tx_money : TextView? by lazy { findViewById(R.id.tx_money) }
    private val tv_sum : TextView? by lazy { findViewById(R.id.tv_sum) }
    private val tv_pay_money : TextView? by lazy { findViewById(R.id.tv_pay_money) }
    private val sb_sub_time : SettingBar? by lazy { findViewById(R.id.sb_sub_time) }
    private val sb_pay_way : SettingBar? by lazy { findViewById(R.id.sb_pay_way) }
    private val tv_status : ShapeTextView? by lazy { findViewById(R.id.tv_status) }
    /**
     * Read once on first access and used only by showBtnUi to pick the button theme.
     */
    private val pregnantStatus : Int? by lazy { UserManager.getUserPregnantStatus() }

    /**
     * Stays null until the detail request succeeds; onClick and the countdown's automatic cancel
     * both depend on it being set.
     */
    private var rentOrder : RentOrderData? = null

    /**
     * Seconds left before the unpaid order is cancelled, counted down by deleteTime.
     */
    private var recordTime = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_rent_order_detail
    }

    override fun initView() {
        setOnClickListener(st_cancel, st_start, tv_status)
    }

    override fun initData() {
        // Button styling is applied before the request starts, so it is already in place when
        // showUiByState later changes texts and visibility.
        showBtnUi()
        getRentOrderDetail()
    }

    override fun onClick(view: View) {
        super.onClick(view)

        // With no order loaded every tap is ignored, including the copy on tv_status.
        rentOrder?.let {
            val orderId = it.orderId
            if (view == tv_status) {
                val orderNo = it.orderNo
                orderNo?.let { num -> num.copyContentToClipboard(this) }
            } else if (view == st_cancel) {
                // Type 4 means cancel and type 5 means delete, as decoded by cancelOrDeleteDialog;
                // statuses without a branch do nothing.
                when (it.status) {
                    //取消订单
                    0 -> cancelOrDeleteDialog(orderId, 4)
                    //删除订单
                    3 -> cancelOrDeleteDialog(orderId, 5)
                }
            } else if (view == st_start) {
                when (it.status) {
                    //立即付款
                    0 -> {
                        // Payment is handed to PayUtil with the order id, the "rent" tag and the
                        // order's own payType, which selects the payment channel.
                        val aliPayUtil = PayUtil(this, it.orderId, "rent")
                        aliPayUtil.toAliOrWxPay(it.payType)
                    }
                    //确认收货
                    1 -> confirmOrder(orderId)
                    //续租
                    2 -> {
                        // A continueStatus of 0 blocks renewal with a toast; any other value opens
                        // RequestServiceActivity, the same screen status 3 uses to buy again.
                        if (it.continueStatus == 0) {
                            toast("当前已无法再进行续租,请重新购买！")
                        } else {
                            startActivity(RequestServiceActivity::class.java)
                        }
                    }
                    //重新购买
                    3 -> startActivity(RequestServiceActivity::class.java)
                }
            }
        }
    }

    private fun getRentOrderDetail() {
        EasyHttp.post(this)
            .api(RentOrderDetailApi(getInt(ORDER_ID)))
            .request(object : HttpCallback<HttpData<RentOrderData>>(this){
                override fun onStart(call: Call) {
                    showDialog("获取订单详情...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<RentOrderData>) {
                    // A response without data leaves the screen unfilled and rentOrder null, so
                    // the buttons stay inert.
                    data.data?.let { setUi(it) }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }


            })
    }

    /**
     * Sets every text field from the order without null checks on the values; prices get a ￥
     * prefix and the day count a 天 suffix.
     */
    fun setUi(order: RentOrderData){
        rentOrder = order
        rentOrder?.let {img ->
            image?.let {
                // The same drawable serves as placeholder and error image, so a missing or failing
                // deviceImg shows it.
                GlideApp.with(this)
                    .load(img.deviceImg)
                    .placeholder(R.drawable.icon_nopic_square)
                    .error(R.drawable.icon_nopic_square)
                    .into(it)
            }

        }
        tv_name?.text = order.deviceName
        tv_hospital_name?.text = order.hospitalName
        tx_money?.text = "￥${order.amount}"
        sb_baozhenjin?.setRightText("￥${order.baseAmount}")
        sb_days?.setRightText("${order.days}天")
        order_code?.text = order.orderNo
        tv_pay_money?.text = "￥${order.amount}"
        sb_sub_time?.setRightText(order.submitTime)
        sb_pay_way?.setRightText(order.payType)

        // For status 0 showUiByState first writes the raw lastSeconds into tv_record_time; the
        // countdown started next overwrites it with the formatted time.
        showUiByState(order.status)
        //开始倒计时
        if (order.status == 0){
            // Example: lastSeconds 90 sets recordTime to 90; the first tick shows 89 at once, each
            // later tick follows one second after the previous one, and about 90 seconds after the
            // start the order is cancelled. A null lastSeconds starts the count at 10000.
            startRecordTime(order.lastSeconds ?: 10000)
        }
    }

    private fun startRecordTime(time: Int) {
        recordTime = time
        // lifecycleScope is cancelled when the activity is destroyed, which stops the countdown
        // along with it.
        lifecycleScope.launch {
            deleteTime()
        }
    }

    /**
     * Each call handles one tick and then calls itself after a one-second delay. Once recordTime
     * is zero or below it shows 00 seconds and cancels the stored order, whose success handler
     * closes this screen.
     */
    private suspend fun deleteTime() {
        if (recordTime <= 0) {
            tv_record_time?.text = "剩余：00秒"
            rentOrder?.let { order -> cancelOrder(order.orderId) }
            return
        }
        recordTime--
        tv_record_time?.text = "剩余：" + RxDataTool.secToTime(recordTime)
        delay(1000)
        deleteTime()
    }

    /**
     * Type 5 gets the delete wording and any other type the cancel wording, but confirming sends a
     * request only for 4 or 5.
     */
    private fun cancelOrDeleteDialog(orderId: Int, type: Int) {
        val message = if (5 == type) "是否确认删除订单？" else "是否确认取消订单？"
        MessageDialog.Builder(this)
            .setMessage(message)
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener( object :MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    if (4 == type) {
                        cancelOrder(orderId)
                    } else if (5 == type) {
                        deleteOrder(orderId)
                    }
                }

                // Declining takes no action here.
                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    /**
     * Reached from the cancel dialog and from countdown expiry. On success it opens
     * RentOrderDetailDcActivity with the orderId from the response, then finishes this screen even
     * if the response had no data.
     */
    fun cancelOrder(orderId: Int){
        EasyHttp.post(this)
            .api(CancelRentOrderApi(orderId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在取消订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    data.data?.let { RentOrderDetailDcActivity.start(this@RentOrderDetailActivity, it.orderId) }
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * On success the String payload is not read; the screen shows a toast and closes.
     */
    fun deleteOrder(orderId: Int){
        EasyHttp.post(this)
            .api(DeleteRentOrderApi(orderId))
            .request(object : HttpCallback<HttpData<String>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在删除订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>) {
                    toast("订单已删除")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }


            })
    }

    /**
     * Used for status 1, receipt confirmation. On success the screen closes instead of reloading,
     * so the new status is not shown here.
     */
    private fun confirmOrder(orderId: Int) {
        EasyHttp.post(this)
            .api(ConfirmRentOrderApi(orderId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this){
                override fun onStart(call: Call) {
                    showDialog("正在确认订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    toast("订单已确认")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * Each branch sets only some views, so anything it leaves alone keeps the layout's default.
     * For example, status 1 never touches st_cancel. Status 2 hides the whole bottom bar and the
     * totals, and an unknown status changes nothing.
     */
    private fun showUiByState(state: Int) {
        when (state){
            //待付款
            0 -> {
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.red))
                iv_icon?.setImageResource(R.mipmap.clock)
                tv_state_title?.text = "等待付款"
                tv_record_time?.visibility = View.VISIBLE
                st_cancel?.visibility = View.VISIBLE
                st_cancel?.text = "取消订单"
                st_start?.text = "立即付款"
                st_start?.visibility = View.VISIBLE

                // Plain number of seconds, shown only until the first countdown tick replaces it.
                tv_record_time?.text = rentOrder?.lastSeconds?.toString()

            }
            //待收货
            1 -> {
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.orange))
                iv_icon?.setImageResource(R.mipmap.clock)
                tv_state_title?.text = "等待收货"
                tv_record_time?.visibility = View.GONE
                st_start?.text = "确认收货"
                st_start?.visibility = View.VISIBLE
            }
            //交易完成
            2 -> {
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                iv_icon?.setImageResource(R.mipmap.check_circle)
                tv_state_title?.text = "交易完成"
                tv_record_time?.visibility = View.GONE
                st_start?.visibility = View.GONE
                tv_sum?.visibility = View.GONE
                tv_pay_money?.visibility = View.GONE
                rl_bottom?.visibility = View.GONE
            }
            //交易关闭
            3 -> {
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.gray4))
                iv_icon?.setImageResource(R.mipmap.warning_circle)
                tv_state_title?.text = "交易关闭"
                tv_record_time?.visibility = View.GONE
                st_cancel?.visibility = View.VISIBLE
                st_cancel?.text = "删除订单"
                st_start?.text = "重新购买"
                st_start?.visibility = View.VISIBLE
                tv_sum?.visibility = View.GONE
                tv_pay_money?.visibility = View.GONE
            }
        }
    }

    /**
     * Chooses the st_start background and the st_cancel text color and outline for pregnantStatus
     * 0, 1 or 2; null or any other value keeps the layout's default styling.
     */
    fun showBtnUi() {
        when (pregnantStatus) {
            0 -> {
                st_start?.background = getDrawable(R.drawable.layout_view_bg_blue)
                st_cancel?.setTextColor(resources.getColor(R.color.kejs))
                st_cancel?.background = getDrawable(R.drawable.layout_bg_blue_edge)
            }
            1 -> {
                st_start?.background = getDrawable(R.drawable.layout_view_bg_zise)
                st_cancel?.setTextColor(resources.getColor(R.color.zise))
                st_cancel?.background = getDrawable(R.drawable.layout_bg_pink_edge)
            }
            2 -> {
                st_start?.background = getDrawable(R.drawable.layout_view_bg_lvse)
                st_cancel?.setTextColor(resources.getColor(R.color.ylzhuse))
                st_cancel?.background = getDrawable(R.drawable.layout_bg_green_edge)
            }
        }
    }

}
