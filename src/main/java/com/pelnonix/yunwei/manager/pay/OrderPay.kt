package com.pelnonix.yunwei.manager.pay

import android.app.Activity
import android.widget.Toast
import com.pelnonix.yunwei.data.bean.WxOrder
import com.pelnonix.yunwei.manager.pay.alipay.AlipayInfo
import com.pelnonix.yunwei.manager.pay.alipay.AlipayPay
import com.pelnonix.yunwei.manager.pay.wechat.WechatInfo
import com.pelnonix.yunwei.manager.pay.wechat.WechatPay
import com.pelnonix.yunwei.modules.mall.ui.PaySuccessActivity

/**
 * Hands a prepaid shop order to WeChat ([wxOrder]) or Alipay ([alipayOrder], the order string). A
 * paid order goes on to PaySuccessActivity, which syncs the result with the server, and this
 * screen closes; otherwise the order stays unpaid and the pay app's answer is shown.
 */
fun Activity.payOrder(orderId: String?, wxOrder: WxOrder?, alipayOrder: String?) {
    val payChannel = if (wxOrder != null) 1 else 2
    val callback = object : IPayCallback {
        override fun success() {
            PaySuccessActivity.start(this@payOrder, orderId, payChannel)
            finish()
        }

        override fun failed(code: Int, msg: String) {
            Toast.makeText(applicationContext, msg.ifEmpty { "支付失败" }, Toast.LENGTH_SHORT).show()
        }

        override fun cancel() {
            Toast.makeText(applicationContext, "支付已取消", Toast.LENGTH_SHORT).show()
        }
    }
    if (wxOrder != null) {
        WechatPay.instance.pay(this, wxOrder.run {
            WechatInfo(appid.orEmpty(), partnerId.orEmpty(), prepayId.orEmpty(), packageValue.orEmpty(), noncestr.orEmpty(), timestamp.orEmpty(), sign.orEmpty())
        }, callback)
    } else if (alipayOrder != null) {
        AlipayPay().pay(this, AlipayInfo(alipayOrder), callback)
    }
}
