/*
 * Reports a payment outcome: success, failure with code and message, or cancellation.
 */
package com.pelnonix.yunwei.manager.pay

interface IPayCallback {

    /**
     * 成功回调
     */
    fun success()
    /**
     * 失败回调
     */
    fun failed(code: Int, msg: String)

    /**
     * 取消回调
     */
    fun cancel()

}
