/*
 * Receives the rejected permissions along with a callback whose requestAgain takes the list to
 * retry.
 */
package app.permission

/**
 * 权限请求遭到拒绝！
 */
fun interface DeniedListener {
    fun onRejected(callback: DeniedCallback, rejectedList: List<String>)

    /**
     * 重试还是忽略请求？
     */
    interface DeniedCallback : PermissionCallback {
        fun requestAgain(requestAgain: List<String>)
    }
}
