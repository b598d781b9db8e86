/*
 * Feeds permission results back into a location request node: for each result it calls the node's
 * requestPermissions again, passing the stored chain, request and permission list together with
 * that result's granted flag.
 */
package app.permission.chain

import app.permission.core.PermissionRequest
import app.permission.core.PermissionResult
import app.permission.core.RequestChain
import app.permission.core.ResultListener
import com.example.permission.request.RequestLocationNode

class PermissionResultListener(
    private val node: RequestLocationNode,
    private val chain: RequestChain,
    private val request: PermissionRequest,
    private val permissions: List<String>
) : ResultListener {

    override fun onPermissionResults(permissionResults: List<PermissionResult>) {
        // Several results cause one call per result, and an empty list causes none.
        permissionResults.forEach {
            node.requestPermissions(chain, request, permissions, it.granted)
        }
    }
}
