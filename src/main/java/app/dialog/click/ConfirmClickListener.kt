/*
 * Handles a confirm tap by reading a value from a held reference, passing it to the callback and
 * dismissing the dialog. The mode decides how: modes 0 and 1 parse a TextView's text as Float, and
 * mode 2 parses it as Int. Mode 3 passes the element unchanged and closes a BottomPanel, and any
 * other mode sends an EditText's text.
 */
package app.dialog.click

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import panel.BottomPanel
import kotlin.jvm.internal.Ref

/**
- @Description: 对话框点击监听
 */
class ConfirmClickListener<T>(private val callback: (T) -> Unit,
                              private val tvWeightRef: Ref.ObjectRef<*>,
                              private val dialogRef: Ref.ObjectRef<*>,
                              private val mode : Int): View.OnClickListener {

    /**
     * The arguments swap places here: the first reference becomes tvWeightRef and holds the
     * dialog, and the third becomes dialogRef and holds the EditText, which is what the else
     * branch expects.
     */
    constructor(dialogRef: Ref.ObjectRef<*>,
                callback: (T) -> Unit,
                etRemarkRef: Ref.ObjectRef<*>): this(callback, dialogRef, etRemarkRef, mode = 4)

    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                // Text that is not a number throws here, before dismiss, so the dialog stays open.
                callback((tvWeightRef.element as TextView).text.toString().toFloat() as T)
                (dialogRef.element as MaterialDialog).dismiss()
            }
            1 -> {
                callback((tvWeightRef.element as TextView).text.toString().toFloat() as T)
                (dialogRef.element as MaterialDialog).dismiss()
            }
            2 -> {
                callback((tvWeightRef.element as TextView).text.toString().toInt() as T)
                (dialogRef.element as MaterialDialog).dismiss()
            }
            3 -> {
                callback((tvWeightRef.element as T))
                (dialogRef.element as BottomPanel?)?.dismiss()
            }
            else -> {
                (tvWeightRef.element as MaterialDialog).dismiss()
                (callback as ((String) -> Unit)).invoke((dialogRef.element as EditText).text.toString())
            }
        }
    }
}
