package app.permission.chain

import app.permission.core.Node
import app.permission.core.PermissionRequest
import app.permission.core.PermissionResult
import app.permission.core.RequestChain
import app.permission.core.ResultListener
import com.example.permission.request.RequestLocationNode

class PermissionResultListener<T: ParcelObject>(
    private val node: RequestLocationNode<T>,
    private val chain: RequestChain<T>,
    private val request: PermissionRequest<T>,
    private val nodes: List<Node<T>>
) : ResultListener {

    override fun onPermissionResults(permissionResults: List<PermissionResult>) {
        // Every result triggers its own requestPermissions call on the same chain and request; an
        // empty list does nothing.
        permissionResults.forEach {
            node.requestPermissions(chain, request, nodes, it.interceptBefore)
        }
    }
}
