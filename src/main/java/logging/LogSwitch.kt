package logging

import android.util.Log

/**
 * The app's debug-log switch, set once in App.onCreate (off in this release build).
 */
object LogSwitch {

    @JvmField
    var isEnabled = false

    /** Logs [msg] under the app's "Log" tag while the switch is on. */
    @JvmStatic
    fun d(msg: String) {
        if (isEnabled) Log.d("Log", msg)
    }
}
