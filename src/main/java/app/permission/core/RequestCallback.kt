package app.permission.core

/**
 * Events of one request; every method has an empty default.
 */
interface RequestCallback {
    /** [permissions] are about to be asked for. */
    fun onRequest(request: PermissionRequest, permissions: List<String>) {}

    /** The user answered the prompt [action] stands for. */
    fun onAction(request: PermissionRequest, action: Int) {}

    /** The request has ended. */
    fun onFinish(request: PermissionRequest) {}
}
