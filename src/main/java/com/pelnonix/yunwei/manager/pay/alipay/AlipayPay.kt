/*
 * Runs an Alipay payment. pay stores the activity, info and callback, calls PayTask.payV2 on a new
 * thread, and posts the returned map to mHandler tagged with SDK_PAY_FLAG. The handler hands the
 * map to parseResult, which turns the status into one callback call.
 */
package com.pelnonix.yunwei.manager.pay.alipay

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.pelnonix.yunwei.manager.pay.IPayCallback
import com.pelnonix.yunwei.manager.pay.IPayStrategy

/**
 * Alipay Info 支付
 */
class AlipayPay : IPayStrategy<AlipayInfo> {
    private val SDK_PAY_FLAG = 6406

    /**
     * Handler() takes the Looper of the thread that constructs AlipayPay, so parsing and callbacks
     * run there, not on the worker thread.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
	object : Handler(){
		override fun handleMessage(msg: Message) {
			when (msg.what) {
				SDK_PAY_FLAG -> {
					parseResult(msg.obj as Map<String, String>)
				}
			}
		}
    }

    private fun parseResult(resultMap: Map<String, String>) {
        val aliPayResult = AliPayResult(resultMap)
        val result = aliPayResult.result
        val resultStatus = aliPayResult.resultStatus
        when {
            // Status "9000" maps to success and "6001" to cancel; any other status, including
            // null, goes to failed with the code and text from AlipayErrCodeEx.
            TextUtils.equals(resultStatus, "9000") -> mPayCallback?.success()
            TextUtils.equals(resultStatus, "6001") -> mPayCallback?.cancel()
            else -> {
                mPayCallback?.failed(AlipayErrCodeEx.getIntCodeByString(resultStatus), AlipayErrCodeEx.getTextByCode(resultStatus))
            }
        }
    }

    private var mActivity: Activity? = null

    private var mAlipayInfo: AlipayInfo? = null

    /**
     * Overwritten by each pay call; parseResult reports to whatever callback was stored last.
     */
    private var mPayCallback: IPayCallback? = null

    override fun pay(activity: Activity, payInfo: AlipayInfo, payCallback: IPayCallback?) {

        mActivity = activity

        mAlipayInfo = payInfo

        mPayCallback = payCallback

        Thread {

            // 构造PayTask 对象
            PayTask(mActivity).let {

                // 调用支付接口，获取支付结果
                return@let it.payV2(payInfo.orderInfo, true)

            }.let {

                Message().run {

                    // SDK PAY FLAG
                    this.what = SDK_PAY_FLAG

                    // SDK_PAY_FLAG ALIPAY RESULT
                    this.obj = it

                    // 通知刷新UI
                    mHandler.sendMessage(this)

                }

            }
        }.start()

    }

}
