/*
 * Shows the payment success screen for one order. It reads the order id and payment channel from
 * the intent, asks the view model to sync that order's pay result, and starts a countdown through
 * the view model.
 */
package com.pelnonix.yunwei.modules.mall.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MallActivityPaySuccessBinding
import com.pelnonix.yunwei.modules.mall.viewmodel.PaySuccessViewModel

class PaySuccessActivity :
    BaseActivity<PaySuccessViewModel, MallActivityPaySuccessBinding>(R.layout.mall_activity_pay_success) {

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(2131099920)
        }.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val orderId = intent.getStringExtra("order_id")
        // When start is given a null payChannel, the extra is stored as null, and getIntExtra then
        // returns the default 0.
        val payChannel = intent.getIntExtra("pay_channel", 0)

        mViewModel.syncPayResultInfo(orderId, payChannel)
        mViewModel.getCodeCountDown {
            runOnUiThread {
            }
        }
    }

    companion object {
        fun start(context: Context, orderId: String?, payChannel: Int?) {
            val intent = Intent(context, PaySuccessActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("pay_channel", payChannel)
            context.startActivity(intent)
        }
    }
}
