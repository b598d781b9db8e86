package com.pelnonix.yunwei.threelogin

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.model.GetAlipayInfoApi
import com.pelnonix.yunwei.home.model.GetWXPayInfoApi
import com.pelnonix.yunwei.home.model.WXPayData
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.pay.IPayCallback
import com.pelnonix.yunwei.manager.pay.alipay.AlipayInfo
import com.pelnonix.yunwei.manager.pay.alipay.AlipayPay
import com.pelnonix.yunwei.manager.pay.wechat.WechatInfo
import com.pelnonix.yunwei.manager.pay.wechat.WechatPay

/**
 * Pays an order of the older screens: the server creates the WeChat or Alipay payment for orderId,
 * and the pay strategies of manager/pay hand it to the pay app. type is the order kind, "vip" (a VIP
 * package) or "rent" (a device rental); the result is shown as a toast.
 */
class PayUtil(private val activity: AppActivity, private val orderId: Int, private val type: String) {

    // order kind as the pay requests send it
    private val orderType: Int
        get() = if (type == "rent") 2 else 1

    private val callback = object : IPayCallback {
        override fun success() {
            activity.toast("支付成功")
        }

        override fun failed(code: Int, msg: String) {
            activity.toast(msg.ifEmpty { "支付失败" })
        }

        override fun cancel() {
            activity.toast("支付已取消")
        }
    }

    /** payType "1" pays with WeChat, "2" with Alipay; any other value does nothing. */
    fun toAliOrWxPay(payType: String?) {
        when (payType) {
            "1" -> wxPay()
            "2" -> aliPay()
        }
    }

    private fun wxPay() {
        EasyHttp.post(activity)
            .api(GetWXPayInfoApi(orderId, orderType))
            .request(object : HttpCallback<HttpData<WXPayData>>(activity) {
                override fun onSucceed(result: HttpData<WXPayData>) {
                    val data = result.data ?: return
                    WechatPay.instance.pay(
                        activity,
                        WechatInfo(data.appid, data.partnerid, data.prepayid, data.pack, data.noncestr, data.timestamp, data.sign),
                        callback
                    )
                }
            })
    }

    private fun aliPay() {
        EasyHttp.post(activity)
            .api(GetAlipayInfoApi(orderId, orderType))
            .request(object : HttpCallback<HttpData<String>>(activity) {
                override fun onSucceed(result: HttpData<String>) {
                    val orderInfo = result.data ?: return
                    AlipayPay().pay(activity, AlipayInfo(orderInfo), callback)
                }
            })
    }
}
