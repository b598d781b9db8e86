/*
 * Requests the location permissions still pending on a request as one step in a node chain, then
 * passes the request to the next node. handle picks out fine, coarse and background location and
 * holds background location back in pendingPermission. It then either asks the host fragment at
 * once or first asks for a provider permission through a result listener. When a batch finishes,
 * continueRequest sends the held permission as a second batch and only then calls chain.request,
 * so pendingPermission is state shared across these calls.
 */
package com.example.permission.request

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.permission.chain.PermissionResultListener
import app.permission.chain.RealChain
import app.permission.special.SpecialPermissions
import com.example.permission.proxy.ProxyFragmentAgent
import app.permission.core.Node
import app.permission.core.PermissionRequest
import app.permission.core.PermissionResult
import app.permission.core.RequestChain
import app.permission.core.ResultListener

class RequestLocationNode : Node {

    /**
     * The three permissions this node handles; other pending permissions stay untouched for later
     * nodes.
     */
    private val locationPermissions = listOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )

    /**
     * Set in handle and cleared in continueRequest before it is requested, so the held permission
     * goes out as at most one extra batch per handle call.
     */
    private var pendingPermission: String? = null

    override fun handle(chain: RequestChain) {
        val request = (chain as RealChain).request
        // A finished request is forwarded without prompting.
        if (request.done) {
            chain.request(request)
            return
        }
        // Example: pending [CAMERA, FINE, BACKGROUND] gives [FINE, BACKGROUND] here; after the
        // next two lines, permissions is [FINE] and pendingPermission is BACKGROUND.
        val permissions = request.pendingPermissions.filter { locationPermissions.contains(it) }.toMutableList()
        if (permissions.isEmpty()) {
            chain.request(request)
            return
        }
        // Background location is held back and requested after the other location permissions
        this.pendingPermission = permissions.firstOrNull { it == Manifest.permission.ACCESS_BACKGROUND_LOCATION }
        pendingPermission?.let(permissions::remove)
        val specialPermission = "com.example.permission.LOCATION_PROVIDER"
        val activity = (request.host as ProxyFragmentAgent).activity
        // A non-special permission counts as granted below API 23, where runtime permission checks
        // do not apply; otherwise the context check decides. Special permissions are checked
        // through SpecialPermissions instead.
        val granted = if (!SpecialPermissions.isSpecial(specialPermission)) {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(activity, specialPermission) == PackageManager.PERMISSION_GRANTED
        } else {
            SpecialPermissions.isGranted(activity, specialPermission)
        }
        if (granted) {
            // true sends the permissions to the host fragment as a real prompt.
            requestPermissions(chain, request, permissions, true)
        } else {
            // The location provider has to be enabled before the location permissions are requested
            request.callbacks.enqueue { it.onRequest(request, listOf(specialPermission)) }
            (request.host as ProxyFragmentAgent).requestSpecialPermissions(listOf(specialPermission), PermissionResultListener(this, chain, request, permissions))
        }
    }

    /**
     * With fragmentRequest true, the host fragment is asked and its results are stored before
     * continuing; with false, the permissions are moved from pending to completed with no prompt
     * and the chain continues at once.
     */
    fun requestPermissions(chain: RequestChain, request: PermissionRequest, permissions: List<String>, fragmentRequest: Boolean) {
        if (fragmentRequest) {
            request.callbacks.enqueue { it.onRequest(request, permissions) }
             val resultListener = object : ResultListener {
                 override fun onPermissionResults(results: List<PermissionResult>) {
                     request.addResults(results)

                     continueRequest(chain, request, fragmentRequest)
                 }
             }
            (request.host as ProxyFragmentAgent).requestPermissions(permissions, resultListener)
        } else {
            request.pendingPermissions.removeAll(permissions)
            request.completedPermissions.addAll(permissions)
            continueRequest(chain, request, fragmentRequest)
        }
    }

    /**
     * If a background permission is held, it is sent as its own batch with the same flag;
     * otherwise the request moves down the chain. Because the field is cleared before that call,
     * the second pass finds it empty and ends in chain.request.
     */
    fun continueRequest(chain: RequestChain, request: PermissionRequest, repeat: Boolean) {
        if (TextUtils.isEmpty(pendingPermission)) {
            chain.request(request)
        } else {
            val pendingPermission = this.pendingPermission
            this.pendingPermission = null
            requestPermissions(chain, request, listOf(pendingPermission!!), repeat)
        }

    }
}
