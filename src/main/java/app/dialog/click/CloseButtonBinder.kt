/*
 * Wires the dialog's ivClose image to a DialogClickListener carrying negativeAction and
 * bottomViewRef, with mode 0 passing code 11 and any other mode passing 12.
 */
package app.dialog.click

import android.view.View
import android.widget.ImageView
import app.layout.ViewBinder
import app.ui.DialogClickListener
import com.pelnonix.yunwei.R
import kotlin.jvm.internal.Ref

class CloseButtonBinder(
    val negativeAction: () -> Unit,
    val bottomViewRef: Ref.ObjectRef<*>,
    val mode: Int,
) : ViewBinder {
    override fun bindView(view: View?) {
        // A null view, or a layout without ivClose, leaves nothing bound.
        val closeView = view?.findViewById<ImageView>(R.id.ivClose)
        when (mode) {
            0 -> closeView?.setOnClickListener(DialogClickListener(negativeAction, bottomViewRef, 11))
            else -> closeView?.setOnClickListener(DialogClickListener(negativeAction, bottomViewRef, 12))
        }
    }

}
