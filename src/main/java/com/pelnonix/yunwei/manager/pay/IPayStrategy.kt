package com.pelnonix.yunwei.manager.pay

import android.app.Activity

/**
 * T ties each strategy to its own pay info type, e.g. AlipayPay to AlipayInfo.
 */
interface IPayStrategy<T : IPayInfo> {

    /**
     * 支付
     *
     * @param activity    activity
     * @param payInfo     payInfo
     * @param payCallback payCallback
     */
    fun pay(activity: Activity, payInfo: T, payCallback: IPayCallback?)

}
