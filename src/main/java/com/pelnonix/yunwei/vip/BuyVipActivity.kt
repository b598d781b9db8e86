/*
 * Shows a VIP package loaded by id, lets the user pick one of two payment rows and enter a phone
 * number, then places an order and passes the returned order id to PayUtil. start puts the id into
 * an intent extra, and getVipDetail reads it back with getInt. initData first themes the button
 * and check icon from the user's pregnant status, then requests the details. The result is kept in
 * vipDetailData, which showDetail renders and orderBuy reads for the id and amount.
 * isSelectWeiXing is shared by the click handler, the check icons, the order request and the pay
 * call, where it becomes code 1 or 2.
 */
package com.pelnonix.yunwei.vip

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseActivity
import com.hjq.base.RxRegTool
import com.hjq.base.widget.RoundImageView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.view.ClearEditText
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.adapter.ProductDetailAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.threelogin.PayUtil
import com.pelnonix.yunwei.vip.model.VipDetailApi
import com.pelnonix.yunwei.vip.model.VipOrderApi
import com.pelnonix.yunwei.vip.model.VipOrderData

import okhttp3.Call

class BuyVipActivity : AppActivity() {

    companion object {

        /**
         * Extra key; it must be the same key that getVipDetail passes to getInt.
         */
        private const val VIP_ID = "vip_id"

        fun start(activity: BaseActivity, vipId: Int) {
            val intent = Intent(activity, BuyVipActivity::class.java)
            intent.putExtra(VIP_ID, vipId)
            activity.startActivity(intent)
        }

    }

    /**
     * Stays null until the detail request succeeds. If the order button is tapped before that,
     * orderBuy sends vipId 0 and a null amount.
     */
    var vipDetailData: VipDetailApi.Data? = null

    private val productDetailView by lazy { findViewById<RecyclerView>(R.id.recycle_detail) }
    private val image by lazy { findViewById<RoundImageView>(R.id.image) }
    private val tv_vip_name by lazy { findViewById<TextView>(R.id.tv_vip_name) }
    private val tv_hospital_name by lazy { findViewById<TextView>(R.id.tv_hospital_name) }
    private val tv_items by lazy { findViewById<TextView>(R.id.tv_items) }
    private val tx_money by lazy { findViewById<TextView>(R.id.tx_money) }
    private val cb_weixing by lazy { findViewById<ImageView>(R.id.cb_weixing) }
    private val cb_zhifubao by lazy { findViewById<ImageView>(R.id.cb_zhifubao) }
    private val rl_wexing by lazy { findViewById<RelativeLayout>(R.id.rl_wexing) }
    private val rl_zhifubao by lazy { findViewById<RelativeLayout>(R.id.rl_zhifubao) }
    private val tv_pay_money by lazy { findViewById<TextView>(R.id.tv_pay_money) }
    private val st_start by lazy { findViewById<ShapeTextView>(R.id.st_start) }
    private val et_phone by lazy { findViewById<ClearEditText>(R.id.et_phone) }

    /**
     * Lazy, so the status is read once, on first use in showUi.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }
    /**
     * Image for whichever payment row is selected. The mipmap default stays if the status is not
     * 0, 1 or 2.
     */
    private var buyImageResource = R.mipmap.xuanzhong
    /**
     * True means the rl_wexing row is selected. The default agrees with showUi, which checks
     * cb_weixing at start.
     */
    var isSelectWeiXing = true
    private val productDetailAdapter by lazy { ProductDetailAdapter(this) }

    override fun getLayoutId(): Int = R.layout.activity_buy_vip

    override fun initView() {
        setOnClickListener(rl_wexing, rl_zhifubao, st_start)
        productDetailView?.adapter = productDetailAdapter
    }

    override fun initData() {
        showUi()
        getVipDetail()
    }

    private fun showUi() {
        // Any other status keeps the layout's button background and the default buyImageResource.
        when (pregnantStatus) {
            0 -> {
                st_start?.setBackgroundResource(R.drawable.layout_view_bg_blue)
                buyImageResource = R.drawable.checkbox_checked_blue
            }
            1 -> {
                st_start?.setBackgroundResource(R.drawable.layout_view_bg_zise)
                buyImageResource = R.drawable.checkbox_big_checked_ic
            }
            2 -> {
                st_start?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
                buyImageResource = R.drawable.checkbox_checked_green
            }
        }
        cb_weixing?.setImageResource(buyImageResource)
    }

    /**
     * Both icons are set on every call, so exactly one row shows the selected image and the other
     * shows the unselected mipmap.
     */
    private fun payByWay() {
        if (isSelectWeiXing) {
            cb_weixing?.setImageResource(buyImageResource)
            cb_zhifubao?.setImageResource(R.mipmap.xuangzhongno)
        } else {
            cb_zhifubao?.setImageResource(buyImageResource)
            cb_weixing?.setImageResource(R.mipmap.xuangzhongno)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            rl_wexing -> {
                isSelectWeiXing = true
                payByWay()
            }
            rl_zhifubao -> {
                isSelectWeiXing = false
                payByWay()
            }
            st_start -> {
                orderBuy()
            }
        }
    }

    /**
     * The id comes from the VIP_ID extra that start put into the intent.
     */
    private fun getVipDetail() {
        EasyHttp.post(this)
            .api(VipDetailApi(getInt(VIP_ID)))
            .request(object : HttpCallback<HttpData<VipDetailApi.Data>>(this) {
                override fun onStart(call: Call) {
                    showDialog("数据加载...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // If data.data is null, showDetail returns without touching the views.
                override fun onSucceed(data: HttpData<VipDetailApi.Data>) {
                    vipDetailData = data.data
                    showDetail()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    private fun orderBuy() {
        // Empty input is checked before the isMobile pattern, each on the trimmed text, so a blank
        // field gets the first toast rather than the format one. The request is sent only after
        // both checks pass.
        if (et_phone?.text?.trim().toString().isEmpty()) {
            toast("请填写电话号码")
            return
        }
        if (!RxRegTool.isMobile(et_phone?.text?.trim().toString())) {
            toast("请填写正确的手机号码")
            return
        }
        // The phone sent here is the raw text, not trimmed as in the checks. The payment type is 1
        // for the rl_wexing row and 2 otherwise.
        EasyHttp.post(this)
            .api(
                VipOrderApi(
                    vipDetailData?.vipId ?: 0,
                    vipDetailData?.amount,
                    if (isSelectWeiXing) 1 else 2,
                    et_phone?.text.toString()
                )
            )
            .request(object : HttpCallback<HttpData<VipOrderData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("订单提交中...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<VipOrderData>) {
                    // With no order data there is no order id, so only a toast is shown and
                    // payment is not started.
                    if (data.data == null) {
                        toast("订单提交异常，暂时无法支付")
                    } else {
                        toast("订单提交成功")
                        // The pay method gets the same 1/2 choice as the order request, but as a
                        // string.
                        PayUtil(
                            this@BuyVipActivity,
                            data.data!!.orderId,
                            "vip"
                        ).toAliOrWxPay(if (isSelectWeiXing) "1" else "2")
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    fun showDetail() {
        // The non-null local shadows the field, so the lines below need no null checks and return
        // early while the details are still missing.
        val vipDetailData = vipDetailData ?: return
        image?.let {
            GlideApp.with(this)
                .load(vipDetailData.img)
                .placeholder(R.drawable.icon_nopic_square)
                .error(R.drawable.icon_nopic_square)
                .into(it)
        }
        tv_vip_name?.text = vipDetailData.name
        tv_hospital_name?.text = vipDetailData.hospitalName
        // A null item list counts as 0. For example, with 3 items the text reads 共3项检查.
        tv_items?.text = "共${vipDetailData.itemList?.size ?: 0}项检查"
        tx_money?.text = "￥${vipDetailData.amount}"
        tv_pay_money?.text = "￥${vipDetailData.amount}"

        // toMutableList copies the item list for the adapter. A null list passes null to setData.
        productDetailAdapter.setData(vipDetailData.itemList?.toMutableList())
    }
}
