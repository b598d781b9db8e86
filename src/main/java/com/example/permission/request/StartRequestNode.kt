package com.example.permission.request

import app.permission.core.Node
import app.permission.core.PermissionResult
import app.permission.core.RequestCallback
import app.permission.core.RequestChain

/**
 * First node: moves the permissions to ask again back to pending, counts those already held as
 * granted without asking, and shows the caller's rationale for the rest before anything is asked.
 */
class StartRequestNode : Node, RequestCallback {

    override fun handle(chain: RequestChain) {
        val request = chain.request
        request.pendingPermissions.addAll(request.retryPermissions)
        request.retryPermissions.clear()
        val agent = request.host
        val held = request.pendingPermissions.filter { agent.isGranted(it) }
        request.addResults(held.map { PermissionResult(it, true, false) })
        val rationaleListener = request.rationaleListener
        if (request.rationaleEnabled && rationaleListener != null && !request.done) {
            // The chain goes on when the user answers, through DefaultRequestProcess
            rationaleListener.onRequest(DefaultRequestProcess(chain), request.pendingPermissions.toList())
            return
        }
        chain.request(request)
    }
}
