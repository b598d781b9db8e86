package profile

import com.pelnonix.yunwei.modules.my.ui.MyCompleteFileActivity

/**
 * Work posted to the profile screen's UI thread. [type] 2 continues the avatar flow once
 * all-files access was granted: it opens the picture picker.
 */
class RefreshRunnable(
    private val activity: MyCompleteFileActivity,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            2 -> activity.getPicture()
        }
    }
}
