package app.permission

/**
 * 请求结果监听！
 */
fun interface ResultListener {

    /**
     * @param allGranted 是否所有权限都允许
     * @param grantedPermissions 通过的权限
     * @param deniedPermissions 拒绝的权限
     */
    fun onResult(allGranted: Boolean, grantedPermissions: List<String>, deniedPermissions: List<String>)

}
