/*
 * Receives permanently refused permissions along with a callback that offers openSettings.
 */
package app.permission

/**
 * 权限永久拒绝！
 */
fun interface PermanentDenialListener {
    fun onRejectedForever(callback: PermanentDenialCallback, alwaysRejected: List<String>)

    interface PermanentDenialCallback : PermissionCallback {
        fun openSettings()
    }
}
