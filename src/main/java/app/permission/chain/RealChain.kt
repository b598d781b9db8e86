/*
 * Moves a permission request through an ordered list of nodes. Each proceed call picks a node,
 * sets the request's again and skipNext flags, and gives that node a new chain whose index points
 * one past it.
 */
package app.permission.chain

import app.permission.core.Node
import app.permission.core.PermissionRequest
import app.permission.core.RequestChain

internal class RealChain(
    override val request: PermissionRequest,
    private val nodes: List<Node>,
    private val index: Int,
) : RequestChain {

    /**
     * Each new chain registers itself on the request, so request.chain always holds the chain
     * created most recently.
     */
    init {
        request.chain = this
    }

    override fun proceed(
        request: PermissionRequest,
        allNode: Boolean,
        preNodeGranted: Boolean,
        first: Boolean,
    ) {
        // A chain created after the last node, where index equals size, throws here whatever the
        // flags are.
        if (index !in nodes.indices) {
            throw IndexOutOfBoundsException("Node index out of bounds: index = $index, size = ${nodes.size}")
        }
        // allNode takes priority and jumps to the last node. For example, with index 3, first true
        // and the other flags false, nextIndex is 2, so the node just handled runs again.
        val nextIndex = when {
            allNode -> nodes.lastIndex
            preNodeGranted -> 0
            first -> if (index > 0) index - 1 else index
            else -> index
        }
        request.again = preNodeGranted
        request.skipNext = allNode
        val node = nodes[nextIndex]
        node.handle(RealChain(request, nodes, nextIndex + 1))
    }
}
