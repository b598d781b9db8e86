/*
 * Loads one VIP order from the server by id, fills the detail screen with it, and offers the
 * actions that fit the order's status. start() puts the id in the intent, and onResume reads it
 * back and requests the detail every time the screen returns to the foreground. A successful
 * response is stored in vipOrderData, and showUi renders it. The click handlers and the end of the
 * countdown act only on that stored order. For an unpaid order (status 0), a coroutine counts
 * lastSeconds down and cancels the order when it reaches zero. A successful cancel, delete or
 * confirm request closes the screen.
 */
package com.pelnonix.yunwei.vip

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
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
import com.pelnonix.yunwei.home.adapter.ProductDetailAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import com.pelnonix.yunwei.vip.model.CancelVipOrderApi
import com.pelnonix.yunwei.vip.model.ConfirmVipOrderApi
import com.pelnonix.yunwei.vip.model.DeleteVipOrderApi
import com.pelnonix.yunwei.vip.model.GetVipOrderDetailApi
import com.pelnonix.yunwei.vip.model.VipOrderData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call

class VipOrderDetailActivity : AppActivity() {
    companion object {
        private const val VIP_ORDER_ID = "vip_order_id"

        /**
         * The only way to supply the order id, because the extra key is private; onResume reads
         * the id back through getInt under the same key.
         */
        fun start(context: Context, vipId: Int) {
            val intent = Intent(context, VipOrderDetailActivity::class.java)
            intent.putExtra(VIP_ORDER_ID, vipId);
            context.startActivity(intent)
        }
    }

    private val productDetailView by lazy { findViewById<RecyclerView>(R.id.recycle_order_detail) }
    private val rl_bottom by lazy { findViewById<RelativeLayout>(R.id.rl_bottom) }

    private val rl_state_bg by lazy { findViewById<RelativeLayout>(R.id.rl_state_bg) }

    private val iv_icon by lazy { findViewById<ImageView>(R.id.iv_icon) }

    private val tv_state_title by lazy { findViewById<TextView>(R.id.tv_state_title) }

    private val tv_record_time by lazy { findViewById<TextView>(R.id.tv_record_time) }

    private val order_code by lazy { findViewById<TextView>(R.id.order_code) }
    private val st_cancel by lazy { findViewById<ShapeTextView>(R.id.st_cancel) }
    private val st_start by lazy { findViewById<ShapeTextView>(R.id.st_start) }
    private val sb_heji by lazy { findViewById<SettingBar>(R.id.sb_heji) }
    private val sb_keshi by lazy { findViewById<SettingBar>(R.id.sb_keshi) }
    private val image by lazy { findViewById<RoundImageView>(R.id.image) }
    private val tv_hospital_name by lazy { findViewById<TextView>(R.id.tv_hospital_name) }
    private val tv_items by lazy { findViewById<TextView>(R.id.tv_items) }
    private val tv_vip_name by lazy { findViewById<TextView>(R.id.tv_vip_name) }
    private val tx_money by lazy { findViewById<TextView>(R.id.tx_money) }
    private val tv_sum by lazy { findViewById<TextView>(R.id.tv_sum) }
    private val tv_pay_money by lazy { findViewById<TextView>(R.id.tv_pay_money) }
    private val sb_sub_time by lazy { findViewById<SettingBar>(R.id.sb_sub_time) }
    private val sb_pay_way by lazy { findViewById<SettingBar>(R.id.sb_pay_way) }
    private val sb_yiyuan by lazy { findViewById<SettingBar>(R.id.sb_yiyuan) }
    private val sb_mobile by lazy { findViewById<SettingBar>(R.id.sb_mobile) }

    private val tv_status by lazy { findViewById<ShapeTextView>(R.id.tv_status) }
    /**
     * Lazy, so the status is read once at the first showBtnUi call and later refreshes reuse that
     * value.
     */
    private val pregnantStatus by lazy { UserManager.userPregnantStatus }
    private val productDetailAdapter by lazy { ProductDetailAdapter(this) }
    /**
     * Null until the first detail response arrives, and null again if a response carries no data;
     * the click handlers and the countdown's final cancel do nothing while it is null.
     */
    private var vipOrderData: VipOrderData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_order_detail
    }

    override fun initView() {
        productDetailView?.adapter = productDetailAdapter
    }

    override fun initData() {
        setOnClickListener(st_cancel, st_start, tv_status)
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than once at creation picks up status changes made on the pay,
        // buy-again or comment screens when the user comes back.
        getVipOrderDetail(getInt(VIP_ORDER_ID))
    }

    /**
     * Seconds left before an unpaid order is cancelled automatically; set from the server's
     * lastSeconds and decremented by deleteTime.
     */
    private var recordTime: Int = 0

    // Countdown currently running, so a refresh does not start a second one
    private var recordJob: Job? = null
    /**
     * 展示UI
     */
    private fun showUi() {
        // Runs before the null check, so the buttons are styled even when no order data was
        // returned.
        showBtnUi()
        val data = vipOrderData ?: return
        image?.let {
            GlideApp.with(this)
                .load(data.img)
                .placeholder(R.drawable.icon_nopic_square)
                .error(R.drawable.icon_nopic_square)
                .into(it)
        }
        tv_hospital_name?.text = data.hospitalName
        // Builds the item count text, for example 3 items gives "共3项检查"; a null item list counts
        // as 0.
        tv_items?.text = StringBuilder().append('共')
            .append(data.itemList?.size ?: 0)
            .append("项检查").toString()
        tx_money?.text = "￥" + data.amount
        // The adapter receives a mutable copy of the list, or null when the order has no item
        // list.
        productDetailAdapter.setData(data.itemList?.toMutableList())
        sb_heji?.setRightText("￥" + data.amount)
        sb_keshi?.setRightText(data.sectionName)
        sb_yiyuan?.setRightText(data.hospitalName)
        order_code?.text = data.orderNo
        tv_vip_name?.text = data.vipName
        tv_pay_money?.text = "￥" + data.amount
        sb_sub_time?.setRightText(data.submitTime)
        sb_pay_way?.setRightText(data.payType)
        sb_mobile?.setRightText(data.mobile)
        showUiByState(data.status)
        // Only an unpaid order runs the countdown; any other status stops a countdown left over
        // from an earlier unpaid render.
        if (data.status == 0) {
            startRecordTime(data.lastSeconds)
        } else {
            recordJob?.cancel()
        }
    }

    /**
     * Cancelling the previous job first keeps two loops from decrementing the shared recordTime
     * after repeated refreshes; lifecycleScope also stops the loop when the activity is destroyed.
     */
    private fun startRecordTime(time: Int) {
        recordTime = time
        recordJob?.cancel()
        recordJob = lifecycleScope.launch {
            deleteTime()
        }
    }

    /**
     * Decrements before drawing and then waits one second. For example, lastSeconds 3 shows 2, 1
     * and 0 about a second apart, then after roughly three seconds shows "00秒" and cancels the
     * order. A starting value of 0 or less skips the loop and cancels at once.
     */
    private suspend fun deleteTime() {
        while (recordTime > 0) {
            --recordTime
            tv_record_time?.text = "剩余：" + RxDataTool.secToTime(recordTime)
            delay(1000)
        }
        tv_record_time?.text = "剩余：00秒"
        // Uses whatever order is stored when the countdown ends, which a refresh in the meantime
        // may have replaced.
        vipOrderData?.let {
            cancelOrder(it.orderId)
        }
    }

    /**
     * tv_status copies the order number. st_cancel opens a confirmation only for status 0 (cancel,
     * type 4) or 3 (delete, type 5). st_start acts only on statuses 0, 1, 2, 3 and 10; other codes
     * do nothing.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            tv_status -> {
                vipOrderData?.orderNo?.copyContentToClipboard(this)
            }
            st_cancel -> {
                vipOrderData?.let {
                    val orderId = it.orderId
                    when (it.status) {
                        0 -> {//等待付款 --- 取消订单
                            cancelOrDeleteDialog(orderId, 4)
                        }
                        3 -> {
                            cancelOrDeleteDialog(orderId, 5)
                        }
                    }
                }
            }
            st_start -> {
                vipOrderData?.let {
                    val orderId = it.orderId
                    when (it.status) {
                        0 -> {//立即付款
                            // Pays under the "vip" tag with the order's payType, or an empty
                            // string when payType is null.
                            PayUtil(this, orderId, "vip").toAliOrWxPay(it.payType ?: "")
                        }
                        1 -> {//确认完成
                            confirmOrder(orderId)
                        }
                        2, 3 -> {//再次购买
                            BuyVipActivity.start(this, it.vipId)
                        }
                        10 -> {//评价套餐
                            VipOrderCommentActivity.start(this, orderId)
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取详情
     */
    private fun getVipOrderDetail(vipId: Int) {
        EasyHttp.post(this@VipOrderDetailActivity)
            .api(GetVipOrderDetailApi(vipId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this@VipOrderDetailActivity) {

                override fun onStart(call: Call) {
                    showDialog("正在获取订单详情...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // data.data may be null; showUi then only restyles the buttons and leaves the
                // previous field values on screen.
                override fun onSucceed(data: HttpData<VipOrderData>) {
                    vipOrderData = data.data
                    showUi()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 弹窗提示
     */
    private fun cancelOrDeleteDialog(orderId: Int, type: Int) {
        // Type 5 shows the delete prompt and every other type shows the cancel prompt, but
        // onConfirm sends a request only for 4 or 5.
        val tip = if (5 == type) {
            "是否确认删除订单？"
        } else {
            "是否确认取消订单？"
        }
        MessageDialog.Builder(this@VipOrderDetailActivity)
            .setMessage(tip)
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    if (4 == type) {//取消订单
                        cancelOrder(orderId)
                    } else if (5 == type) {//删除订单
                        deleteOrder(orderId)
                    }
                }

                // Dismissing the dialog leaves the order unchanged.
                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    /**
     * 取消订单
     */
    private fun cancelOrder(orderId: Int) {
        EasyHttp.post(this@VipOrderDetailActivity)
            .api(CancelVipOrderApi(orderId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this@VipOrderDetailActivity) {

                override fun onStart(call: Call) {
                    showDialog("正在取消订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // Reached both from the dialog and from the countdown's automatic cancel. When the
                // response carries an order, its id opens VipOrderDetailDcActivity; the screen
                // finishes either way.
                override fun onSucceed(data: HttpData<VipOrderData>) {
                    toast("订单已取消")
                    data?.data?.let {
                        VipOrderDetailDcActivity.start(this@VipOrderDetailActivity, it.orderId)
                    }
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 删除订单
     */
    private fun deleteOrder(orderId: Int) {
        EasyHttp.post(this@VipOrderDetailActivity)
            .api(DeleteVipOrderApi(orderId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this@VipOrderDetailActivity) {

                override fun onStart(call: Call) {
                    showDialog("正在删除订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    toast("订单已删除")
                    // Closes without reloading, so the previous screen is left to show the removal
                    // itself.
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 确认订单
     */
    private fun confirmOrder(orderId: Int) {
        EasyHttp.post(this@VipOrderDetailActivity)
            .api(ConfirmVipOrderApi(orderId))
            .request(object : HttpCallback<HttpData<VipOrderData>>(this@VipOrderDetailActivity) {

                override fun onStart(call: Call) {
                    showDialog("正在确认订单...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    toast("订单已确认")
                    // Finishes instead of re-rendering, so the confirmed state is not shown on
                    // this screen.
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 根据状态显示不同的ui
     */
    private fun showUiByState(state: Int) {
        // Each branch sets only some views. Properties a branch leaves alone keep what an earlier
        // call or the layout gave them. For example, status 2 sets rl_bottom to GONE, and no
        // branch here sets it back to VISIBLE.
        when (state) {
            0 -> {//等待付款
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.red))
                iv_icon?.setImageResource(R.mipmap.clock)
                tv_state_title?.text = "等待付款"
                tv_record_time?.visibility = View.VISIBLE
                st_cancel?.visibility = View.VISIBLE
                st_cancel?.text = "取消订单"
                st_start?.text = "立即付款"
            }
            // Hides the payment summary and the whole bottom bar, even though st_start still gets
            // new text.
            2 -> {//交易完成
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                iv_icon?.setImageResource(R.mipmap.check_circle)
                tv_state_title?.text = "交易完成"
                tv_sum?.visibility = View.GONE
                tv_pay_money?.visibility = View.GONE
                tv_record_time?.visibility = View.GONE
                rl_bottom?.visibility = View.GONE
                st_start?.text = "再次购买"
            }
            10 -> {//等待评价
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.orange))
                iv_icon?.setImageResource(R.mipmap.clock)
                tv_state_title?.text = "等待评价"
                tv_record_time?.visibility = View.GONE
                st_cancel?.visibility = View.GONE
                st_start?.text = "评价套餐"
            }
            // The same button that cancels in status 0 is relabelled to delete here, which matches
            // the type 5 branch in onClick.
            3 -> {//交易关闭
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.gray4))
                iv_icon?.setImageResource(R.mipmap.warning_circle)
                tv_state_title?.text = "交易关闭"
                tv_sum?.visibility = View.GONE
                tv_pay_money?.visibility = View.GONE
                tv_record_time?.visibility = View.GONE
                st_cancel?.visibility = View.VISIBLE
                st_cancel?.text = "删除订单"
                st_start?.text = "重新购买"
            }
            else -> {//正在进行
                rl_state_bg?.setBackgroundColor(resources.getColor(R.color.orange))
                iv_icon?.setImageResource(R.mipmap.clock)
                tv_state_title?.text = "正在进行"
                tv_record_time?.visibility = View.GONE
                st_cancel?.visibility = View.GONE
                st_start?.text = "确认完成"
            }
        }
    }

    /**
     * Chooses the colours of the two buttons from the cached pregnantStatus; values other than 0,
     * 1 and 2 leave the layout's default styling.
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
