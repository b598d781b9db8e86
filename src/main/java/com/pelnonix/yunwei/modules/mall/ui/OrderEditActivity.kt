/*
 * Shows an order before payment and takes it as far as a payment request. It opens in one of two
 * ways. With a full GoodsDetail, it is a new purchase and the order is created when Buy is
 * pressed. With a goods id and an existing order id, the view model loads the goods, and later
 * actions update the remark of that order or pay for it. Buy always ends in prePay. The view model
 * then publishes a WeChat or Alipay prepay object, and the observers in createObserve pass it to
 * payOrder together with orderId.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.lib_base.ext.showRequestLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MallActivityOrderEditBinding
import com.pelnonix.yunwei.ext.showEditRemarkDialog
import com.pelnonix.yunwei.manager.pay.payOrder
import com.pelnonix.yunwei.modules.mall.data.GoodsDetail
import com.pelnonix.yunwei.modules.mall.viewmodel.OrderEditViewModel

class OrderEditActivity : BaseActivity<OrderEditViewModel, MallActivityOrderEditBinding>(
    R.layout.mall_activity_order_edit
) {

    /**
     * Starts as the order_id extra. For a new purchase it is replaced by the id returned from
     * createOrder, so the payment observers pay the order that was just created.
     */
    var orderId: String? = null
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(2131099980)
        }.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val goodsDetail = intent.getParcelableExtra<GoodsDetail>("goods_detail")
        orderId = intent.getStringExtra("order_id")
        mViewModel.goodsDetail.value = goodsDetail
        // With no GoodsDetail passed, the goods are fetched by goods_id and mIsNeedCreateOrder is
        // not set here. Loading is dismissed in both the success and the failure callback.
        if (goodsDetail == null) {
            val goodsId = intent.getStringExtra("goods_id")
            this.showLoading("")
            mViewModel.getGoodsDetail(goodsId, {
                dismissLoading()
            }, {
                dismissLoading()
            })
        } else {
            // 传递过来的目标对象goodsDetail不为空时，则为新商品购买
            mViewModel.mIsNeedCreateOrder = true
        }

        setNoRepeatClick(mBinding.tvRemarkContent, mBinding.tvBuy) {
            if (it == mBinding.tvRemarkContent) {
                showEditRemarkDialog({ text ->
                    mBinding.tvRemarkContent.text = text as String?
                    if (!mViewModel.mIsNeedCreateOrder) {
                        this.showLoading("")
                        mViewModel.updateOrder(orderId, text) {
                            dismissLoading()
                        }
                    }
                }, BottomSheet(LayoutMode.WRAP_CONTENT), mBinding.tvRemarkContent.text.toString())
            } else if (it == mBinding.tvBuy) {
                if (!mViewModel.mIsNeedCreateOrder) {
                    showRequestLoading(this)
                    mViewModel.prePay(orderId) {
                        dismissLoading()
                    }
                } else {
                    showRequestLoading(this)
                    // The order has to exist before prePay can run, so prePay is called inside the
                    // createOrder callback using the new id.
                    mViewModel.createOrder(mBinding.tvRemarkContent.text.toString(), { createOrderId ->
                        orderId = createOrderId
                        mViewModel.prePay(orderId) {
                            dismissLoading()
                        }
                    })
                }
            }
        }
        // Checking the Alipay button sets payType to 2; any other checked button sets it to 1.
        mBinding.rgPay.setOnCheckedChangeListener { _, checkedId ->
            mViewModel.payType = if (checkedId == R.id.rb_alipay) 2 else 1
        }
    }

    override fun createObserve() {
        super.createObserve()
        // The prepaid order goes to WeChat or Alipay.
        mViewModel.mWxOrder.observe(this) { unifyOrder ->
            unifyOrder?.let { payOrder(orderId, it, null) }
        }

        mViewModel.mAlipayOrder.observe(this) { alipayOrder ->
            alipayOrder?.let { payOrder(orderId, null, it) }
        }
    }

    companion object {
        val launcher get() = this

        /**
         * A new purchase: goods_detail is passed, so the order is created before paying.
         */
        fun start(context: Context, goodsDetail: GoodsDetail?, orderId: String?) {
            val intent = Intent(context, OrderEditActivity::class.java)
            intent.putExtra("goods_detail", goodsDetail)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }

        fun start(context: Context, goodsId: String?, orderId: String?) {
            val intent = Intent(context, OrderEditActivity::class.java)
            intent.putExtra("goods_id", goodsId)
            intent.putExtra("order_id", orderId)
            context.startActivity(intent)
        }
    }
}
