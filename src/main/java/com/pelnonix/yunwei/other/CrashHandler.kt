package com.pelnonix.yunwei.other

import android.app.Application
import timber.log.Timber

/**
 * Logs every uncaught exception, then hands it on to the handler that was installed before.
 */
class CrashHandler private constructor(
    private val next: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    companion object {

        fun register(application: Application) {
            val current = Thread.getDefaultUncaughtExceptionHandler()
            // Registered once per process, even when several Application instances start.
            if (current is CrashHandler) return
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(current))
        }
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Timber.e(throwable, "Uncaught exception in thread %s", thread.name)
        next?.uncaughtException(thread, throwable)
    }
}
