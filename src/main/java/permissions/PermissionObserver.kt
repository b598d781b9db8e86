package permissions

/**
 * Watches the permission states a ProxyFragmentViewModel holds.
 */
fun interface PermissionObserver {
    fun onChanged(state: PermissionState)
}
