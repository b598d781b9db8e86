/*
 * Asks the host fragment for every pending permission that SpecialPermissions does not mark as
 * special, as one node in the request chain. The nested callback stores the fragment's results on
 * the request and resumes the chain, so the next node runs only after the answer arrives.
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

class RequestNormalNode: Node {

    override fun handle(chain: RequestChain) {
        val request = (chain as RealChain).request
        if (request.done) {
            chain.request(request)
            return
        }
        // Special permissions are skipped here; RequestSpecialNode filters for exactly those.
        val permissions = request.pendingPermissions.filter { !SpecialPermissions.isSpecial(it) }
        request.callbacks.enqueue { it.onRequest(request, permissions) }

        val callback = PermissionResultCallback(request, chain)
        (request.host as ProxyFragmentAgent).requestPermissions(permissions, callback)
    }

    class PermissionResultCallback(
        private val request: PermissionRequest,
        private val chain: RequestChain
    ) : ResultListener {

        override fun onPermissionResults(results: List<PermissionResult>) {
            // Results are stored before resuming, so later nodes see them.
            request.addResults(results)
            chain.request(request)
        }
    }
}
