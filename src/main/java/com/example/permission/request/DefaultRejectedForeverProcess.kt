/*
 * Handles the two answers to a permanent denial. cancel sets rejecting, drops the listener and
 * runs the chain with a second argument of true. openSettings passes every granted and denied
 * permission to the proxy host's special-permission request. When the results arrive, it moves
 * each name between the granted, rationale-denied and permanently-denied lists and then runs the
 * chain again. Both paths first dispatch action 19 to the callbacks and clear
 * permanentDenialListener.
 */
package com.example.permission.request

import com.example.permission.proxy.ProxyFragmentAgent
import app.permission.core.PermissionResult
import app.permission.core.RequestChain
import app.permission.core.ResultListener
import app.permission.PermanentDenialListener

/**
 * 永久拒绝处理器，默认的永久拒绝结果处理：拒绝请求，或前往设置后重新检查权限。
 *
 * @property chain 请求链
 */
class DefaultRejectedForeverProcess(private val chain: RequestChain) : PermanentDenialListener.PermanentDenialCallback {
    override fun cancel() {
        val request = chain.request
        request.dispatcher.dispatch { callback -> callback.onAction(request, 19) }
        request.rejecting = true
        request.permanentDenialListener = null
        // The true argument is passed only on this cancel path; openSettings runs the chain with
        // the request alone.
        chain.run(request, true)
    }

    override fun openSettings() {
        val request = chain.request
        // Capacity is the sum of the three list sizes, and the names are added as granted, then
        // rationale-denied, then permanently-denied.
        val list: ArrayList<String> = ArrayList(request.granted.size + request.rationaleDenied.size + request.permanentlyDenied.size)
        list.addAll(ArrayList(request.granted))
        list.addAll(ArrayList(request.rationaleDenied))
        list.addAll(ArrayList(request.permanentlyDenied))
        request.dispatcher.dispatch { callback -> callback.onAction(request, 19) }
        request.rejecting = false
        request.permanentDenialListener = null
        // The cast throws ClassCastException if the host is not a ProxyFragmentAgent.
        val proxy = request.permissionHost() as ProxyFragmentAgent
        proxy.requestSpecialPermissions(list, object : ResultListener {
            override fun onPermissionResults(permissionResults: List<PermissionResult>) {
                // Sort every permission again by its state after returning from the settings
                for (permissionResult in permissionResults) {
                    val granted = permissionResult.granted
                    val name = permissionResult.name
                    // A denied name moves to granted only when it is now granted; otherwise it
                    // stays in its current list, so a permanently denied name never moves to
                    // rationale-denied.
                    if (request.permanentlyDenied.contains(name)) {
                        if (granted) {
                            request.permanentlyDenied.remove(name)
                            request.granted.add(name)
                        }
                    } else if (request.rationaleDenied.contains(name)) {
                        if (granted) {
                            request.rationaleDenied.remove(name)
                            request.granted.add(name)
                        }
                    } else {
                        // A name in neither denied list, such as one granted before, that is now
                        // denied goes to rationaleDenied when a rationale would be shown and to
                        // permanentlyDenied otherwise.
                        if (!granted) {
                            request.granted.remove(name)
                            if (permissionResult.shouldShowRationale) {
                                request.rationaleDenied.add(name)
                            } else {
                                request.permanentlyDenied.add(name)
                            }
                        }
                    }
                }
                // Runs only after every result has been sorted, and without the extra argument
                // that cancel passes.
                chain.run(request)
            }
        })
    }
}
