/*
 * Asks the host fragment for the pending permissions that SpecialPermissions marks as special, as
 * one node in the request chain. Its nested callback adds the returned results to the request and
 * only then calls chain.request, so the chain waits until the special-permission flow reports
 * back.
 */
package com.example.permission.request

import app.permission.chain.RealChain
import app.permission.special.SpecialPermissions
import com.example.permission.proxy.ProxyFragmentAgent
import app.permission.core.Node
import app.permission.core.PermissionRequest
import app.permission.core.PermissionResult
import app.permission.core.RequestChain
import app.permission.core.ResultListener

class RequestSpecialNode : Node {

    override fun handle(chain: RequestChain) {
        val request = (chain as RealChain).request
        if (request.done) {
            chain.request(request)
            return
        }
        // The inverse of RequestNormalNode's filter, so each pending permission matches exactly
        // one of the two nodes.
        val permissions = request.pendingPermissions.filter { SpecialPermissions.isSpecial(it) }
        request.callbacks.enqueue { it.onRequest(request, permissions) }
        (request.host as ProxyFragmentAgent).requestSpecialPermissions(permissions, PermissionResultCallback(request, chain))
    }

    class PermissionResultCallback(
        private val request: PermissionRequest,
        private val chain: RequestChain
    ) : ResultListener {

        override fun onPermissionResults(results: List<PermissionResult>) {
            request.addResults(results)
            chain.request(request)
        }
    }
}
