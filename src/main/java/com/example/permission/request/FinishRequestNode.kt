/*
 * Ends a request by notifying the callbacks of completion, clearing pending dispatches and
 * removing the request from the shared manager. It then returns any retried permissions to
 * rationaleDenied and reports the outcome to resultListener.
 */
package com.example.permission.request

import app.permission.chain.RealChain
import app.permission.core.Node
import app.permission.core.RequestChain

/**
 * 请求已完成节点。回调完成请求， 清楚数据、调用权限结果{@link ResultListener#onResult(boolean, ArrayList, ArrayList)}。
 */
class FinishRequestNode : Node {
    override fun handle(chain: RequestChain) {
        val request = (chain as RealChain).request
        request.dispatcher.dispatch { callback -> callback.onFinish(request) }
        request.dispatcher.pending.clear()
        DefaultRequestManager.instance.finishRequest(request.key)
        // Names set aside by requestAgain go back into rationaleDenied so they count as denied in
        // the result.
        if (request.retryPermissions.isNotEmpty()) {
            request.rationaleDenied.addAll(request.retryPermissions)
            request.retryPermissions.clear()
        }
        val resultListener = request.resultListener
        if (null != resultListener) {
            val granted: ArrayList<String> = ArrayList(request.granted)
            // The denied list holds rationale-denied names first, then permanently denied ones.
            val denied: ArrayList<String> = ArrayList(request.rationaleDenied.size + request.permanentlyDenied.size)
            denied.addAll(request.rationaleDenied)
            denied.addAll(request.permanentlyDenied)
            // The first argument is true only when nothing is denied: granted [A] with denied []
            // gives true. The listener is then cleared, so a second pass through this node reports
            // nothing.
            resultListener.onResult(denied.isEmpty(), granted, denied)
            request.resultListener = null
        }
    }
}
