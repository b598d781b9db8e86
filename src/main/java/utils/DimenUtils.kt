package utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

object DimenUtils {

    /** [dp] in whole pixels of [context]'s screen. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = dp2pxF(context, dp).toInt()

    @JvmStatic
    fun dp2pxF(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** [baseDp] plus [dp], in pixels of the device screen. */
    @JvmStatic
    fun addDp(baseDp: Float, dp: Float): Float = (baseDp + dp) * Resources.getSystem().displayMetrics.density
}
