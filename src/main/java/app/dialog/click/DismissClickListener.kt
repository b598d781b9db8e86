/*
 * Closes a dialog on tap. Mode 1 treats the held element as a possibly null BottomPanel, and every
 * other mode casts it to MaterialDialog, so a null element there throws.
 */
package app.dialog.click

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import panel.BottomPanel
import kotlin.jvm.internal.Ref

/**
- @Description: 对话框点击监听
 */
class DismissClickListener(private val dialogRef: Ref.ObjectRef<*>,
                           private val mode : Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(mode){
            0 -> (dialogRef.element as MaterialDialog).dismiss()
            1 -> (dialogRef.element as BottomPanel?)?.dismiss()
            else -> (dialogRef.element as MaterialDialog).dismiss()
        }
    }

}
