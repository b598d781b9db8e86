/*
 * Handles the two answers to an ordinary denial. cancel sets rejecting and runs the chain with
 * skipNext. requestAgain removes the chosen permissions from rationaleDenied, records them as
 * retryPermissions and runs the chain with again. Both dispatch action 18 and clear deniedListener
 * first.
 */
package com.example.permission.request

import app.permission.core.RequestChain
import app.permission.DeniedListener

/**
 * 拒绝处理器，默认拒绝处理。
 *
 * @property chain 请求链
 */
class DefaultRejectedProcess(private val chain: RequestChain) : DeniedListener.DeniedCallback {
    override fun cancel() {
        val request = chain.request
        request.dispatcher.dispatch { callback -> callback.onAction(request, 18) }
        request.rejecting = true
        request.deniedListener = null
        chain.run(chain.request, skipNext = true)
    }

    override fun requestAgain(permissions: List<String>) {
        val request = chain.request
        // Only names found both in the request and in the given list leave rationaleDenied; names
        // outside the request are ignored here but still kept in retryPermissions.
        for (permission in request.allPermissions()) {
            if (permissions.contains(permission)) {
                request.rationaleDenied.remove(permission)
            }
        }
        // The copy keeps later changes to the caller's list out of the request; FinishRequestNode
        // adds these names back to rationaleDenied.
        request.retryPermissions = ArrayList(permissions)
        request.dispatcher.dispatch { callback -> callback.onAction(request, 18) }
        request.rejecting = false
        request.deniedListener = null
        chain.run(request, again = true)
    }
}
