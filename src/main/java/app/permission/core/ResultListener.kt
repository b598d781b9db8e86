package app.permission.core

/**
 * Receives the answers to one ask of the system.
 */
fun interface ResultListener {
    fun onPermissionResults(permissionResults: List<PermissionResult>)
}
