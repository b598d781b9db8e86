package helper

import android.os.Build

object DeviceUtils {

    /** TextView letter spacing exists from Android 5.0 (API 21) on. */
    @JvmStatic
    fun isLetterSpacingUnsupported(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
}
