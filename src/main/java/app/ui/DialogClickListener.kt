/*
 * Routes a button click on a popup to a caller callback and closes the popup held in a shared
 * Ref.ObjectRef. The kind fixed at construction picks both the type the holder's element is cast
 * to and the order of steps. Kinds 0–2, 6, 9 and 11–13 run the callback before dismissing, and
 * kinds 3–5, 7 and 8 dismiss first. Kind 10 and every other value call returnData() before the
 * callback. Because the element is read on each click, the holder may be filled after the listener
 * is built, but it must hold the matching type by the time of the click.
 */
package app.ui

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import panel.BottomPanel
import kotlin.jvm.internal.Ref
import picker.OptionsPicker
import picker.TimePicker

class DialogClickListener(
    private val callback: () -> Unit,
    private val target: Ref.ObjectRef<*>,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Builds the same listener as the primary constructor with the first two arguments swapped.
     */
    constructor(target: Ref.ObjectRef<*>, callback: () -> Unit, kind: Int) : this(callback, target, kind)

    override fun onClick(view: View) {
        // kind is not range-checked: 14 or -1, for example, reaches the else branch and is handled
        // as a TimePicker confirm.
        when (kind) {
            // Kinds 0–5, 7 and 8 use a non-null cast, so an empty holder or a non-MaterialDialog
            // element throws instead of skipping the dismiss.
            0 -> {
                //取消按钮：先执行回调再关闭对话框
                callback.invoke()
                (target.element as MaterialDialog).dismiss()
            }
            1 -> {
                //中性按钮：先执行回调再关闭对话框
                callback.invoke()
                (target.element as MaterialDialog).dismiss()
            }
            2 -> {
                //确定按钮：先执行回调再关闭对话框
                callback.invoke()
                (target.element as MaterialDialog).dismiss()
            }
            // Dismissing first means the callback runs with the dialog already closed.
            3 -> {
                //取消按钮：先关闭对话框再执行回调
                (target.element as MaterialDialog).dismiss()
                callback.invoke()
            }
            4 -> {
                //中性按钮：先关闭对话框再执行回调
                (target.element as MaterialDialog).dismiss()
                callback.invoke()
            }
            5 -> {
                //确定按钮：先关闭对话框再执行回调
                (target.element as MaterialDialog).dismiss()
                callback.invoke()
            }
            // BottomPanel, OptionsPicker and TimePicker casts are nullable, so a null element skips closing.
            6 -> {
                // 取消 底部弹窗
                callback.invoke()
                (target.element as BottomPanel?)?.dismiss()
            }
            // Kinds 7 and 8 take the same steps as kinds 3 to 5.
            7 -> {
                //取消
                (target.element as MaterialDialog).dismiss()
                callback.invoke()
            }
            8 -> {
                //确定
                (target.element as MaterialDialog).dismiss()
                callback.invoke()
            }
            9 -> {
                //取消 选项选择器
                callback.invoke()
                (target.element as OptionsPicker<*>?)?.dismiss()
            }
            // returnData() runs before the callback and dismiss() after it.
            10 -> {
                //确定 选项选择器
                (target.element as OptionsPicker<*>?)?.returnData()
                callback.invoke()
                (target.element as OptionsPicker<*>?)?.dismiss()
            }
            // Kinds 11 and 12 take the same steps as kind 6.
            11 -> {
                //取消 底部弹窗
                callback.invoke()
                (target.element as BottomPanel?)?.dismiss()
            }
            12 -> {
                //取消 底部弹窗
                callback.invoke()
                (target.element as BottomPanel?)?.dismiss()
            }
            13 -> {
                // 取消 时间选择器
                callback.invoke()
                (target.element as TimePicker?)?.dismiss()
            }
            else -> {
                //确定 时间选择器
                (target.element as TimePicker?)?.returnData()
                // returnData() runs before the callback and dismiss() after it, as in kind 10.
                callback.invoke()
                (target.element as TimePicker?)?.dismiss()
            }
        }
    }


}
