package com.pelnonix.yunwei.threelogin

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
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
            "1" -> post<WXPayData>(GetWXPayInfoApi(orderId, orderType)) {
                WechatPay.instance.pay(
                    activity,
                    WechatInfo(it.appid, it.partnerid, it.prepayid, it.pack, it.noncestr, it.timestamp, it.sign),
                    callback
                )
            }
            "2" -> post<String>(GetAlipayInfoApi(orderId, orderType)) { AlipayPay().pay(activity, AlipayInfo(it), callback) }
        }
    }

    /** Asks the server for the order's payment; its data, when there is some, goes to [pay]. */
    private inline fun <reified T> post(api: IRequestApi, crossinline pay: (T) -> Unit) {
        // reified, so that the callback's type names the data to parse
        EasyHttp.post(activity).api(api).request(object : HttpCallback<HttpData<T>>(activity) {
            override fun onSucceed(result: HttpData<T>) {
                result.data?.let { pay(it) }
            }
        })
    }
}
