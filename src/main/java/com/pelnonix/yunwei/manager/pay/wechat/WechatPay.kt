package com.pelnonix.yunwei.manager.pay.wechat

import android.app.Activity
import com.pelnonix.yunwei.manager.pay.IPayCallback
import com.pelnonix.yunwei.manager.pay.IPayStrategy
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat Pay: [pay] hands the prepaid order to the WeChat app, whose result comes back through
 * wxapi.WXPayEntryActivity to [onResp].
 */
class WechatPay private constructor() : IPayStrategy<WechatInfo> {

    private var mWXApi: IWXAPI? = null

    private var mPayCallback: IPayCallback? = null

    /** The API registered by the last [pay]; null before any payment. */
    fun getWXApi(): IWXAPI? = mWXApi

    override fun pay(activity: Activity, payInfo: WechatInfo, payCallback: IPayCallback?) {
        mPayCallback = payCallback
        val api = WXAPIFactory.createWXAPI(activity.applicationContext, payInfo.appid, true)
        api.registerApp(payInfo.appid)
        mWXApi = api
        val req = PayReq().apply {
            appId = payInfo.appid
            partnerId = payInfo.partnerId
            prepayId = payInfo.prepayId
            packageValue = payInfo.packageValue
            nonceStr = payInfo.noncestr
            timeStamp = payInfo.timestamp
            sign = payInfo.sign
        }
        // sendReq is false when WeChat is missing or cannot take the request
        if (!api.sendReq(req)) {
            mPayCallback = null
            payCallback?.failed(BaseResp.ErrCode.ERR_SENT_FAILED, "微信支付请求发送失败")
        }
    }

    /**
     * Reports WeChat's result to the callback of the last [pay], once: 0 paid, -2 cancelled by
     * the user, any other code failed.
     */
    fun onResp(errCode: Int, errStr: String?) {
        val callback = mPayCallback ?: return
        mPayCallback = null
        when (errCode) {
            BaseResp.ErrCode.ERR_OK -> callback.success()
            BaseResp.ErrCode.ERR_USER_CANCEL -> callback.cancel()
            else -> callback.failed(errCode, errStr ?: "")
        }
    }

    companion object {
        val instance: WechatPay by lazy { WechatPay() }
    }
}
