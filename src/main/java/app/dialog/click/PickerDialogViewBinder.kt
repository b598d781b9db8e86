/*
 * Fills a picker dialog's title and hooks its cancel and confirm buttons to DialogClickListener,
 * passing pickerRef to both. Mode 0 uses codes 9 and 10, and any other mode uses 13 and 14. The
 * argument order differs between the buttons: cancel passes negativeAction before pickerRef, while
 * confirm passes pickerRef before positiveAction.
 */
package app.dialog.click

import android.view.View
import android.widget.TextView
import app.layout.ViewBinder
import app.ui.DialogClickListener
import com.pelnonix.yunwei.R
import kotlin.jvm.internal.Ref

class PickerDialogViewBinder(
    val title: String?,
    val negativeAction: () -> Unit,
    val pickerRef: Ref.ObjectRef<*>,
    val positiveAction: () -> Unit,
    val mode: Int,
) : ViewBinder {
    override fun bindView(view: View?) {
        val cancelView = view?.findViewById<TextView>(R.id.btnCancel)
        val confirmView = view?.findViewById<TextView>(R.id.tvConfirm)
        val titleView = view?.findViewById<TextView>(R.id.tvTitle)
        // A null title leaves the title view empty; views missing from the layout are skipped
        // through the safe calls.
        titleView?.text = title
        when (mode) {
            0 -> {
                cancelView?.setOnClickListener(DialogClickListener(negativeAction, pickerRef, 9))
                confirmView?.setOnClickListener(DialogClickListener(pickerRef, positiveAction, 10))
            }
            else -> {
                cancelView?.setOnClickListener(DialogClickListener(negativeAction, pickerRef, 13))
                confirmView?.setOnClickListener(DialogClickListener(pickerRef, positiveAction, 14))
            }
        }
    }

}
