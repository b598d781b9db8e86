/*
 * Shows one order's status and turns the bottom button into the next step for that status. The
 * launcher puts an order id under the "order_id" extra. initView reads that id and asks the view
 * model for the detail. When the detail arrives, it writes a status label and keeps the status
 * code, which the button handler later switches on.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MallActivityOrderDetailBinding
import com.pelnonix.yunwei.ext.showRenewalGoodsDialog
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderDetailViewModel

class OrderDetailActivity : BaseActivity<OrderDetailViewModel, MallActivityOrderDetailBinding>(
    R.layout.mall_activity_order_detail
) {


    companion object {
        val launcher = OrderDetailLauncher()
    }

    class OrderDetailLauncher internal constructor() {

        fun start(context: Context, orderId: String?) {
            val intent = Intent(context, OrderDetailActivity::class.java)
            // The key must match the one initView reads. A null orderId is still put, so the
            // detail request then receives null.
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val orderId = intent.getStringExtra("order_id")

        // The success callback writes this and the button handler reads it. Until the detail loads
        // it stays null, so a tap on the button does nothing.
        var status: Int? = null
        showLoading("")
        // The first lambda receives the order's status code. The second runs on failure and only
        // clears the loading, which leaves status null.
        mViewModel.getOrderDetail(orderId, {
            status = it
            // Codes -1 through 6 each get a label. Any other code leaves the label as the layout
            // set it, but is still stored in status.
            when (it) {
                -1 -> {
                    mBinding.statusLayout.text = "已取消"
                }
                0 -> {
                    mBinding.statusLayout.text = "待支付"
                }
                1 -> {
                    mBinding.statusLayout.text = "待启用"
                }
                2 -> {
                    mBinding.statusLayout.text = "已启用"
                }
                3 -> {
                    mBinding.statusLayout.text = "已续购"
                }
                4 -> {
                    mBinding.statusLayout.text = "过期"
                }
                5 -> {
                    mBinding.statusLayout.text = "退款审核"
                }
                6 -> {
                    mBinding.statusLayout.text = "已退款"
                }
            }
            dismissLoading()
        }, {
            dismissLoading()
        })
        setNoRepeatClick(mBinding.tvBottomBtn) {
            // Only -1 and 2 have an action here. A cancelled order reopens the goods page to buy
            // again, and an enabled order offers renewal goods. Every other status ignores the
            // tap.
            when (status) {
                -1 -> {
                    //跳转商品详情 购买流程
                    GoodsDetailActivity.launcher.start(
                        this@OrderDetailActivity,
                        mViewModel.orderDetail.value?.goodsId
                    )
                }
                2 -> {
                    mViewModel.getRenewalGoods {
                        showRenewalGoodsDialog({
                            // The chosen goods id and the current order id go to
                            // OrderEditActivity. The order id is null if the detail has not
                            // loaded.
                            OrderEditActivity.launcher.start(this, it?.id, mViewModel.orderDetail.value?.id)
                        }, it)
                    }
                }
            }
        }
    }


}
