package app.permission.core

import android.os.Handler
import android.os.Looper

/**
 * Starts a request's chain on the main thread, where the proxy fragment has to be used.
 */
object ChainExecutor {
    private val handler = Handler(Looper.getMainLooper())

    fun execute(chain: RequestChain, request: PermissionRequest) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            chain.proceed(request)
        } else {
            handler.post { chain.proceed(request) }
        }
    }
}
