// Stand-in for BleLog of the Android BLE library (cn.com.heaton.blelibrary), which no registry serves: the
// library's logger over android.util.Log, switched on and off by Ble.options().setLogBleEnable; the library's
// own lines carry the tag given to setLogTAG.
package cn.com.heaton.blelibrary.ble;

import android.util.Log;

public final class BleLog {
    static volatile boolean enabled = true;
    static volatile String libraryTag = "AndroidBLE";

    private BleLog() {
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /** The library's own progress lines. */
    static void i(String msg) {
        if (enabled) {
            Log.i(libraryTag, msg);
        }
    }

    /** The library's own warnings (refused operations, failures). */
    static void w(String msg) {
        if (enabled) {
            Log.w(libraryTag, msg);
        }
    }
}
