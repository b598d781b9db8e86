package permissions

/**
 * The permissions of a page that are in one state (granted, denied, or waiting for a rationale),
 * as ProxyFragmentViewModel holds them.
 */
class PermissionState(val permissions: List<String>)
