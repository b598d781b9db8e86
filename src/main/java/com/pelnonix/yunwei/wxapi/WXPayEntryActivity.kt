/*
 * Receives results sent back by WeChat. onCreate and onNewIntent pass the current intent to the
 * API from WechatPay.instance, which calls onReq or onResp on this activity. Pay responses hand
 * their error code and message to WechatPay.instance. Each request or response is logged as JSON
 * in debug builds, and each callback finishes the activity.
 */
package com.pelnonix.yunwei.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.pelnonix.yunwei.manager.pay.wechat.WechatPay
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils

//微信支付结果将回调此类
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val wxAPI = WechatPay.instance.getWXApi()
        if (wxAPI != null) {
            wxAPI.handleIntent(intent, this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaced so that later reads of intent return the new one rather than the launch intent.
        this.intent = intent
        val wxAPI = WechatPay.instance.getWXApi()
        if (wxAPI != null) {
            wxAPI.handleIntent(intent, this)
        }
    }

    override fun onReq(req: BaseReq?) {
        val json = JsonUtils.toJson(req)
        if (BuildConfig.DEBUG) Log.d("Log", json)
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatPay.instance.onResp(resp.errCode, resp.errStr)
        }
        val json = JsonUtils.toJson(resp)
        if (BuildConfig.DEBUG) Log.d("Log", json)
        finish()
    }
}
