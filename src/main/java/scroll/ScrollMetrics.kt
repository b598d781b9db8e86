package scroll

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/**
 * Where a page's scrolling content starts under a transparent status bar: [baseDp] is the status
 * bar height in dp, [originY] the top of the activity's content area in pixels.
 */
class ScrollMetrics(activity: Activity) {

    val baseDp: Float = ImmersionBar.getStatusBarHeight(activity) / activity.resources.displayMetrics.density

    val originY: Float = activity.findViewById<android.view.View>(android.R.id.content)?.top?.toFloat() ?: 0f
}
