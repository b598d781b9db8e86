package app.dialog.click

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog

/**
 * The cancel button of a custom-view dialog. As with DialogClickListener, modes 0 to 2 run
 * [action] before closing [dialog] and the other modes close it first.
 */
class NegativeClickListener(
    private val action: () -> Unit,
    private val dialog: MaterialDialog,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (mode in 0..2) {
            action()
            dialog.dismiss()
        } else {
            dialog.dismiss()
            action()
        }
    }
}
