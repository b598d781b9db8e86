package app.permission.core

/**
 * Position of a request in its list of [Node]s.
 */
interface RequestChain {
    val request: PermissionRequest

    /**
     * Runs the next node. [allNode] jumps to the last node, which finishes the request;
     * [preNodeGranted] starts again at the first node; [first] runs the current node once more.
     */
    fun proceed(
        request: PermissionRequest,
        allNode: Boolean = false,
        preNodeGranted: Boolean = false,
        first: Boolean = false,
    )
}
