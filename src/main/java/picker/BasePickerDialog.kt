package picker

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.contrarywind.view.WheelView
import config.PickerConfig

/**
 * A picker shown as a dialog at the bottom of the screen. The content is inflated from the
 * config's layout, whose buttons the config's binder wires up.
 */
abstract class BasePickerDialog(protected val config: PickerConfig) {

    protected val contentView: View =
        LayoutInflater.from(config.context).inflate(config.layoutRes, null, false)

    private val dialog = Dialog(config.context!!).apply {
        setContentView(contentView)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    init {
        config.binder?.bindView(contentView)
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    /** Applies the config's text size, spacing, wrap-around and divider style to a wheel. */
    protected fun WheelView.applyStyle(label: String? = null) {
        setTextSize(config.textSize.toFloat())
        setLineSpacingMultiplier(config.lineSpacing)
        setCyclic(config.isCyclic)
        setDividerType(config.dividerType)
        setLabel(label)
    }
}
