package app.permission.core

/**
 * The system's answer for one permission; [shouldShowRationale] false on a denial means it was
 * denied for good.
 */
class PermissionResult(
    val name: String,
    val granted: Boolean,
    val shouldShowRationale: Boolean,
)
