/*
 * Lets the user pay for, cancel or add a remark to an order that is still waiting for payment.
 * initView loads the order detail and then starts a countdown that closes the page. Taps on the
 * back, cancel, pay and remark views all go through one click handler. Paying asks the view model
 * to prepare a payment, and the observers set in createObserve pass the WeChat or Alipay order it
 * publishes to payOrder, together with the stored orderId. The pay-method radio group writes
 * payType on the view model.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showDialog
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.lib_base.ext.showRequestLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MallActivityOrderDetailWaitPayBinding
import com.pelnonix.yunwei.ext.showEditRemarkDialog
import com.pelnonix.yunwei.manager.pay.payOrder
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderDetailReadyPayViewModel
import android.view.View
import android.widget.CheckBox

class OrderDetailReadyPayActivity :
    BaseActivity<OrderDetailReadyPayViewModel, MallActivityOrderDetailWaitPayBinding>(
        R.layout.mall_activity_order_detail_wait_pay
    ) {


    companion object {
        val launcher = OrderDetailReadyPayLauncher()
    }

    class OrderDetailReadyPayLauncher internal constructor() {

        fun start(context: Context, orderId: String?) {
            val intent = Intent(context, OrderDetailReadyPayActivity::class.java)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

    }

    /**
     * Either payment order arriving clears the loading that was shown when tvPay was tapped, and
     * goes to WeChat or Alipay.
     */
    override fun createObserve() {
        // Runs the base activity's observer setup before the two payment observers are added.
        super.createObserve()
        mViewModel.apply {
            mWxOrder.observe(this@OrderDetailReadyPayActivity) {
                dismissLoading()
                // orderId is the field assigned in initView and is read when the order arrives.
                // The WeChat order goes in the second argument and the Alipay order in the third,
                // with the other left null.
                payOrder(orderId, it, null)
            }
            mAlipayOrder.observe(this@OrderDetailReadyPayActivity) {
                dismissLoading()
                payOrder(orderId, null, it)
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
    }

    /**
     * Set from the launch extra in initView and read by the payment observers, so it must be
     * assigned before any payment order is published.
     */
    private var orderId: String? = null
    override fun initView(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra("order_id")
        showLoading("")
        mViewModel.getOrderDetail(orderId, {
            // The countdown starts only after the detail loads successfully. If loading fails, the
            // page stays open with no countdown running.
            mViewModel.getCodeCountDown(this@OrderDetailReadyPayActivity) {
                //当倒计时结束 则结束页面
                finish()
            }
            dismissLoading()
        }, {
            dismissLoading()
        })
        mBinding.apply {
            // One handler serves all four views, and the when below picks the action by comparing
            // the tapped view with each of them.
            setNoRepeatClick(
                ivBack, //返回
                tvCancel, //取消订单
                tvPay, //立即支付
                remarkText,
            ) {
                when (it) {
                    ivBack -> {
                        finish()
                    }
                    tvCancel -> {
                        // The id to cancel comes from the loaded detail rather than from orderId,
                        // so it is null if the detail never arrived. Once the cancel callback
                        // runs, the loading is cleared and the page closes.
                        showDialog(this@OrderDetailReadyPayActivity, message = "是否取消订单？",
                            positiveText = "确定",
                            positiveAction = {
                                val id = mViewModel.orderDetail.value?.id
                                showRequestLoading(this@OrderDetailReadyPayActivity)
                                mViewModel.cancelOrder(id) {
                                    dismissLoading()
                                    finish()
                                }
                            },
                            negativeText = "取消",
                            negativeAction = {},
                            neutralText = "",
                            textColor = resources.getColor(R.color.colorPrimary))
                    }
                    tvPay -> {
                        // The loading shown here is cleared either by the prePay callback or by
                        // whichever payment observer in createObserve fires.
                        showRequestLoading(this@OrderDetailReadyPayActivity)
                        mViewModel.prePay(orderId) {
                            dismissLoading()
                        }
                    }
                    remarkText -> {
                        //修改备注
                        showEditRemarkDialog({

                            showLoading("")
                            // The text shown afterwards is the value the update callback hands
                            // back. The dialog itself opens prefilled with the current remark
                            // text.
                            mViewModel.updateOrder(it as String?) {
                                remarkText.text = it
                                dismissLoading()
                            }

                        }, BottomSheet(LayoutMode.WRAP_CONTENT), remarkText.text.toString())

                    }
                }

            }

            // Checking rb_alipay sets payType to 2, and checking any other button in the group
            // sets it to 1.
            rgPay.setOnCheckedChangeListener { _, checkedId ->
                mViewModel.payType = if (checkedId == R.id.rb_alipay) 2 else 1
            }

            // The rlywfp section shows only while cb_invoice is checked. Setting isVisible to
            // false makes it GONE, so it takes up no space in the layout.
            root.findViewById<CheckBox>(R.id.cb_invoice).setOnCheckedChangeListener { _, isChecked ->
                root.findViewById<View>(R.id.rlywfp).isVisible = isChecked
            }
        }
    }


}
