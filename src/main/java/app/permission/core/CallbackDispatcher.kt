package app.permission.core

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The callbacks registered on a request. [dispatch] delivers an event at once; [enqueue] posts it
 * to the main thread, and events still in [pending] when it is cleared are dropped.
 */
class CallbackDispatcher {
    private val callbacks = CopyOnWriteArrayList<RequestCallback>()
    private val handler = Handler(Looper.getMainLooper())

    val pending: MutableList<Runnable> = CopyOnWriteArrayList()

    fun register(callback: RequestCallback) {
        callbacks.addIfAbsent(callback)
    }

    fun dispatch(event: (RequestCallback) -> Unit) {
        callbacks.forEach(event)
    }

    fun enqueue(event: (RequestCallback) -> Unit) {
        val task = object : Runnable {
            override fun run() {
                if (pending.remove(this)) dispatch(event)
            }
        }
        pending += task
        handler.post(task)
    }
}
