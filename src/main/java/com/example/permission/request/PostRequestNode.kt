/*
 * Records a result, based on the host's current state, for every pending or completed permission
 * not yet in granted, rationaleDenied or permanentlyDenied. Unless the request is already
 * rejecting, it pauses the chain at the denied listener when some permissions are
 * rationale-denied, or else at the permanent-denial listener; otherwise it proceeds to the next
 * node.
 */
package com.example.permission.request

import app.permission.core.Node
import app.permission.core.PermissionResult
import app.permission.core.RequestCallback
import app.permission.core.RequestChain

/**
 * After the asking nodes: sorts every permission still without an answer by its current state,
 * then shows the caller's denied or permanent-denial dialog, or goes on to FinishRequestNode.
 */
class PostRequestNode : Node, RequestCallback {

    override fun handle(chain: RequestChain) {
        val request = chain.request
        val agent = request.host
        val unanswered = (request.pendingPermissions + request.completedPermissions).filter {
            it !in request.granted && it !in request.rationaleDenied && it !in request.permanentlyDenied
        }
        request.addResults(unanswered.map { PermissionResult(it, agent.isGranted(it), agent.shouldShowRationale(it)) })
        // The denied listener comes first; the permanent-denial listener is shown only when no
        // denied listener is set or nothing is rationale-denied.
        if (!request.rejecting) {
            val deniedListener = request.deniedListener
            if (deniedListener != null && request.rationaleDenied.isNotEmpty()) {
                deniedListener.onRejected(DefaultRejectedProcess(chain), ArrayList(request.rationaleDenied))
                return
            }
            val permanentDenialListener = request.permanentDenialListener
            if (permanentDenialListener != null && request.permanentlyDenied.isNotEmpty()) {
                permanentDenialListener.onRejectedForever(DefaultRejectedForeverProcess(chain), ArrayList(request.permanentlyDenied))
                return
            }
        }
        chain.request(request)
    }
}
