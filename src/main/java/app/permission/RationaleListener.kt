package app.permission

/**
 * 权限请求理由
 */
fun interface RationaleListener {

    /**
     * 显示告知
     * 通过 callback 进行通知
     */
    fun onRequest(callback: RationaleCallback, needRationales: List<String>)

    /**
     * 请求权限
     * 是否真的开始请求权限？
     */
    interface RationaleCallback : PermissionCallback {
        // Starts the actual request once the rationale has been shown.
        fun proceed()
    }
}
