/*
 * Runs the first step of password recovery: the user enters a phone number, and
 * RetrievePwdViewModel.userExist is called before RetrievePwdSecondActivity opens. The phone field
 * gets the same 13-character limit, 3-4-4 formatting watcher and clear-button toggling as the
 * password login screen. These drive the view model's observable mobilePhone and
 * userClearIsVisibility fields.
 */
package com.pelnonix.yunwei.modules.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdBinding
import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel
import app.focus.LoginClearFocusListener
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import format.formatPhone

/**
 * 找回密码第一步
 */
class RetrievePwdFirstActivity : BaseVMBActivity<RetrievePwdViewModel, LoginActivityForgetPwdBinding>(R.layout.login_activity_forget_pwd) {

    override fun initView(savedInstanceState: Bundle?) {

        with(mBinding) {

            // 13 characters fit 11 digits plus the two U+2000 separators the watcher inserts.
            editText.filters = arrayOf(InputFilter.LengthFilter(13), SpaceInputFilter(), EmojiInputFilter())

            // A single handler receives taps on the back button, the clear button and the next
            // button.
            setNoRepeatClick(ibBack, ibPhoneClear, btnNext) {
                when (it) {
                    ibBack -> {
                        finish()
                    }
                    ibPhoneClear -> {
                        mViewModel.mobilePhone.set("")
                    }
                    btnNext -> {
                        // The loading dialog is shown with an empty message. The callback passed
                        // to userExist dismisses it and then opens the second step with no extras.
                        showLoading(this@RetrievePwdFirstActivity, "")
                        mViewModel.userExist {
                            dismissLoading()
                            startActivity(Intent(this@RetrievePwdFirstActivity, RetrievePwdSecondActivity::class.java))
                        }
                    }
                }
            }

            editText.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // The clear button shows only while the field has text, including after the
                    // setText calls below.
                    mViewModel.userClearIsVisibility.set(if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE)

                    val length = s?.length

                    // 手机号按 3-4-4 分段显示，光标跳过分隔符
                    if (count == 1) {
                        // An insertion away from the end reformats the whole text. A character
                        // typed at index 3 or 8 ends up behind a separator, so the cursor skips
                        // one further; inserting at 3 ends at 5.
                        if (start != s.toString().length - 1) {
                            val str = s.formatPhone()
                            // setText calls this callback again with start 0 and whole-text
                            // counts, which normally matches neither branch.
                            editText.setText(str)
                            var index = start
                            if (start == 3 || start == 8) {
                                index++
                            }
                            editText.setSelection(index + 1)
                            return
                        }
                        // Typing the 4th or 9th character at the end puts U+2000 before it, for
                        // example "123 4567X" becomes "123 4567 X".
                        when (length) {
                            4, 9 -> {
                                val buffer = StringBuffer(s!!)
                                buffer.insert(s.length - 1, "\u2000")
                                editText.setText(buffer.toString())
                                editText.setSelection(editText.text.toString().length)
                            }
                        }
                    } else if (before == 1) {
                        // A deletion away from the end reformats the text. The cursor stays at the
                        // deletion point, or steps left once if it sat just after a separator
                        // (index 4 or 9).
                        if (start != s.toString().length) {
                            val str = s.formatPhone()
                            editText.setText(str)
                            var index = start
                            if (start == 4 || start == 9) {
                                index--
                            }
                            editText.setSelection(index)
                            return
                        }
                        // Deleting the last digit can leave a trailing separator, as in "123 4567
                        // "; trim removes it because Kotlin treats U+2000 as whitespace.
                        val str = s.toString().trim()
                        editText.setText(str)
                        editText.setSelection(editText.text.toString().length)
                    }
                }

            })

            // The focus listener gets this activity, the binding and index 2.
            editText.onFocusChangeListener = LoginClearFocusListener(this@RetrievePwdFirstActivity, this, 2)

        }
    }

    companion object {
        /**
         * Starts the screen as a plain activity that returns no result.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RetrievePwdFirstActivity::class.java))
        }
    }

}
