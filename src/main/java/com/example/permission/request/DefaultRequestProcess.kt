/*
 * Answers a rationale prompt. cancel and proceed both dispatch action 17 to the callbacks, clear
 * rationaleListener and run the chain with the request. They differ only in whether rejecting is
 * set.
 */
package com.example.permission.request

import app.permission.core.RequestChain
import app.permission.RationaleListener

/**
 * 默认请求处理器，处理请求结果分发给申请框回调及拒绝或开始请求。
 *
 * @property chain 请求链
 */
class DefaultRequestProcess(
    private val chain: RequestChain
) : RationaleListener.RationaleCallback {

    override fun cancel() {
        val request = chain.request
        request.dispatcher.dispatch { callback ->
            callback.onAction(request, 17)
        }
        // The rejecting flag is the only difference from proceed.
        request.rejecting = true
        request.rationaleListener = null
        // Unlike the denial handlers, no extra flag is passed to run here.
        chain.run(request)
    }

    override fun proceed() {
        val request = chain.request
        request.dispatcher.dispatch { callback ->
            callback.onAction(request, 17)
        }
        request.rejecting = false
        request.rationaleListener = null
        chain.run(request)
    }
}
