package com.pelnonix.yunwei.other

import android.os.SystemClock

/**
 * Tells whether a click follows the one before within [INTERVAL] ms, e.g. "press back again to exit".
 */
object DoubleClickHelper {

    private const val INTERVAL = 1500L

    /** Uptime of the last single click, null when none is pending. */
    private var lastClickTime: Long? = null

    fun isOnDoubleClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastClickTime
        val double = last != null && now - last < INTERVAL
        // A double click is used up: the next click starts over.
        lastClickTime = if (double) null else now
        return double
    }
}
