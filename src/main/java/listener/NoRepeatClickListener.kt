package listener

import android.view.View
import com.pelnonix.lib_base.ext.lastClickTime

/**
 * Passes a click on only if no click went through in the last [interval] ms. The time is shared
 * by all these listeners, so a quick second tap on another button is dropped too.
 */
class NoRepeatClickListener(
    private val interval: Long,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < interval) return
        lastClickTime = now
        onClick.invoke(v)
    }
}
