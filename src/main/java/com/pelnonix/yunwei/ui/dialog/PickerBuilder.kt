package com.pelnonix.yunwei.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R

/**
 * What every picker's listener hears besides the choice: the cancel button (nothing by default).
 * D is BaseDialog or BaseDialog?, as each dialog's OnListener declares it.
 */
interface PickerListener<in D : BaseDialog?> {
    fun onCancel(dialog: D) {}
}

/**
 * The Builder the picker dialogs share: [layoutId] holds the title bar (tv_ui_title, tv_ui_cancel,
 * tv_ui_confirm) and shows at the bottom sliding up, or [centred] in the iOS style. Confirm or cancel
 * dismisses it, then hands the listener the choice ([onConfirm]) or the cancel.
 */
abstract class PickerBuilder<B : PickerBuilder<B, L>, L : PickerListener<BaseDialog>>(
    context: Context,
    @LayoutRes layoutId: Int,
    title: CharSequence? = null,
    centred: Boolean = false,
) : BaseDialog.Builder<B>(context) {

    private val titleView: TextView? by lazy { findViewById(R.id.tv_ui_title) }
    private val cancelView: TextView? by lazy { findViewById(R.id.tv_ui_cancel) }
    private val confirmView: TextView? by lazy { findViewById(R.id.tv_ui_confirm) }
    private var listener: L? = null

    init {
        setContentView(layoutId)
        setAnimStyle(if (centred) AnimAction.ANIM_IOS else AnimAction.ANIM_BOTTOM)
        setGravity(if (centred) Gravity.CENTER else Gravity.BOTTOM)
        if (title != null) titleView?.text = title
        setOnClickListener(cancelView, confirmView)
    }

    /** Makes the change and returns this Builder, for the chained setters. */
    @Suppress("UNCHECKED_CAST")
    protected fun then(change: () -> Unit): B {
        change()
        return this as B
    }

    fun setTitle(title: CharSequence?): B = then { titleView?.text = title }

    fun setConfirm(text: CharSequence?): B = then { confirmView?.text = text }

    fun setCancel(text: CharSequence?): B = then { cancelView?.text = text }

    fun setListener(listener: L?): B = then { this.listener = listener }

    /** Hands the listener what the wheels or the list show. */
    protected abstract fun onConfirm(listener: L, dialog: BaseDialog)

    override fun onClick(view: View) {
        dismiss()
        val listener = listener ?: return
        if (view == confirmView) {
            onConfirm(listener, dialog)
        } else if (view == cancelView) {
            listener.onCancel(dialog)
        }
    }
}

/** Keeps the wheel from wrapping round at its ends and from opening the keyboard. */
internal fun NumberPicker.stopAtEnds() {
    wrapSelectorWheel = false
    descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
}
