package panel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.layout.ViewBinder
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A panel that slides up from the bottom: set [layoutRes] and [binder], [build] it, then [show].
 * The binder wires the inflated views (close and confirm buttons, lists).
 */
class BottomPanel(private val activity: Activity) {

    var layoutRes: Int = 0
    var binder: ViewBinder? = null

    private var dialog: BottomSheetDialog? = null

    /** Inflates the layout and lets the binder wire it. */
    fun build(): BottomPanel {
        val view: View = LayoutInflater.from(activity).inflate(layoutRes, null, false)
        binder?.bindView(view)
        dialog = BottomSheetDialog(activity).apply {
            setContentView(view)
            // The panel's own layout draws its background and rounded top.
            (view.parent as? View)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
        }
        return this
    }

    fun show() {
        if (dialog == null) build()
        if (!activity.isFinishing) dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
