/*
 * Pairs an item callback with an optional per-instance main executor. The lock and background
 * executor in the companion are shared by every instance.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/**
 * 持有 DiffUtil.ItemCallback 和 Executor
 */
class DiffHolder<T>(
    @JvmField val diffCallback: DiffUtil.ItemCallback<T>
) {

    @JvmField
    var mainExecutor: Executor? = null

    companion object {
        @JvmField
        val lock = Any()
        @JvmField
        var backgroundExecutor: ExecutorService? = null
    }
}
