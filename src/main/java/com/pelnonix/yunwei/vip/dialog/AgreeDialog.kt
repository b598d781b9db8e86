/*
 * Builds a centered agreement dialog with a text area, a close icon and a confirm button, and
 * reports the user's choice through OnListener. The Builder inflates the layout in init and
 * registers both views for clicks. onClick calls dismiss first, unless auto-dismiss was turned
 * off, and then calls onCancel or onConfirm with the dialog. Setters return the Builder so calls
 * can be chained.
 */
package com.pelnonix.yunwei.vip.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.SingleClick

internal class AgreeDialog {
    interface OnListener {
        fun onConfirm(dialog: BaseDialog)
        /**
         * This has a default empty body, so implementers only have to handle confirmation.
         */
        fun onCancel(dialog: BaseDialog) {}
    }

    internal class Builder(context: Context) :
        BaseDialog.Builder<Builder?>(context) {
        private var listener: OnListener? = null
        private val containerText by lazy {
            findViewById<AppCompatTextView>(R.id.text_agreement)
        }
        private val cancelView by lazy {
            findViewById<ImageView>(R.id.iv_close)
        }
        private val confirmView by lazy {
            findViewById<Button>(R.id.st_agree)
        }
        private var autoDismiss = true

        /**
         * The content view must be set before setOnClickListener runs, because that call is the
         * first read of the lazy views and triggers their lookup in the inflated layout.
         */
        init {
            setContentView(R.layout.dialog_agree_txt)
            setAnimStyle(AnimAction.ANIM_IOS)
            setGravity(Gravity.CENTER)

            setOnClickListener(cancelView, confirmView)
        }

        fun setListener(listener: OnListener?): Builder {
            this.listener = listener
            return this
        }

        fun setContainerText(text: String): Builder {
            containerText?.text = text
            return this
        }

        /**
         * 设置确认按钮的颜色
         */
        fun setButtonColor(@ColorRes color: Int): Builder {
            // Sets the color resource as the background resource, which replaces the button's
            // whole existing background.
            confirmView?.setBackgroundResource(color)
            return this
        }

        /**
         * 设置点击按钮后是否自动关闭对话框
         */
        fun setAutoDismiss(dismiss: Boolean): Builder {
            autoDismiss = dismiss
            return this
        }

        /**
         * This runs before each listener callback. With autoDismiss set to false, the dialog stays
         * open and the listener decides when to close it.
         */
        fun autoDismiss() {
            if (!autoDismiss) {
                return
            }
            dismiss()
        }

        /**
         * Clicks on views other than the two registered ids do nothing. The listener runs only
         * after dismiss() has already been called.
         */
        @SingleClick
        override fun onClick(view: View) {
            val id = view.id

            if (id == R.id.iv_close) {
                autoDismiss()

                listener?.onCancel(dialog)

            } else {
                if (id == R.id.st_agree) {
                    autoDismiss()

                    listener?.onConfirm(dialog)
                }
            }
        }
    }
}
