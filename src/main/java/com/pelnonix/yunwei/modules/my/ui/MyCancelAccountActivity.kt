/*
 * Account-cancellation screen: the user enters a phone number and an SMS code, asks the view model
 * for a code, and then asks it to cancel the account. A successful cancel opens MainActivity and
 * closes this screen. When the logged-in user already has a mobile number, it is shown formatted
 * and the field is locked. Otherwise a text watcher reformats the number on every single-character
 * insert or delete, keeping separators after the 3rd and 7th digits. The loading dialog opened
 * before each request is closed only in the request's callbacks.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.User
import com.pelnonix.yunwei.databinding.MyActivityCancelAccountBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.my.viewmodel.MyCancelAccountViewModel
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import format.formatPhone
import listener.FocusChangeListener

class MyCancelAccountActivity : BaseVMBActivity<MyCancelAccountViewModel, MyActivityCancelAccountBinding>(R.layout.my_activity_cancel_account) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCancelAccountActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The mobile number is read from the shared app view model, so it is null when no user has
        // been emitted yet or the user has no number.
        val phoneNumber = (App.appViewModel.userEvent.value as User?)?.mobile
        mBinding.apply {
            if (!phoneNumber.isNullOrEmpty() && phoneNumber != "") {
                // A number with no space is run through formatPhone; one that already contains a
                // space is shown as is. Hiding the clear button goes with disabling the field.
                mViewModel.mobilePhone.set(if (!phoneNumber.contains(" ")) phoneNumber.formatPhone() else phoneNumber)
                etMobile.isEnabled = false
                mViewModel.userClearIsVisibility.set(View.GONE)
            }
            // The 13-character limit counts the inserted separators: 11 digits plus separators at
            // indices 3 and 8. The other filters reject spaces and emoji typed by the user.
            etMobile.filters = arrayOf(InputFilter.LengthFilter(13), SpaceInputFilter(), EmojiInputFilter())
            etCode.filters = arrayOf(InputFilter.LengthFilter(12), SpaceInputFilter(), EmojiInputFilter())
            // Each listed view goes through setNoRepeatClick, so rapid repeat taps do not start
            // duplicate requests.
            setNoRepeatClick(ibBack, ibPhoneClear, ibCodeClear, tvGetCode, btnCance, tvTitle) {
                when (it) {
                    ibBack -> finish()
                    ibPhoneClear -> mViewModel.mobilePhone.set("")
                    ibCodeClear -> mViewModel.smsCode.set("")
                    tvGetCode -> {
                        showLoading("")
                        // The callback receives an object with a message. It toasts that message
                        // and closes the loading dialog opened just above.
                        mViewModel.getCode {
                            Toast.makeText(applicationContext, it.message, Toast.LENGTH_SHORT).show()
                            dismissLoading()
                        }
                    }
                    btnCance -> {
                        // The keyboard is hidden before the loading dialog appears, so it does not
                        // stay over the screen during the request.
                        hideKeyboardIfVisible(this@MyCancelAccountActivity)
                        showLoading("")
                        // On success the loading dialog is not dismissed, because the activity
                        // finishes right after starting MainActivity. On failure the error string
                        // is toasted and the dialog closed.
                        mViewModel.cancelAccount({
                            MainActivity.start(this@MyCancelAccountActivity)
                            finish()
                        }, {
                            Toast.makeText(applicationContext, it, Toast.LENGTH_SHORT).show()
                            dismissLoading()
                        })
                    }
                }
            }

            // The watcher and focus listener are attached only while the field is editable, that
            // is, when no stored number was prefilled.
            if (etMobile.isEnabled) {
                etMobile.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        mViewModel.userClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)

                        val length = s?.length
                        // count == 1 means exactly one character was inserted.
                        if (count == 1) {
                            // For an insert in the middle, the whole text is reformatted and the
                            // cursor goes just after the new character. If it lands on a separator
                            // slot (3 or 8), it skips one further; for example, an insert at start
                            // 3 puts the cursor at 5.
                            if (start != "$s".length - 1) {
                                val formatString = s.formatPhone()
                                etMobile.setText(formatString)
                                var pos = start
                                if (pos == 3 || pos == 8) pos += 1
                                etMobile.setSelection(pos + 1)
                            } else if (length in listOf(4, 9)) {
                                val stringBuffer = StringBuffer("$s")
                                stringBuffer.insert(length!! - 1, "\u2000")
                                etMobile.setText(stringBuffer.toString())
                                etMobile.setSelection(etMobile.text.toString().length)
                            }
                        } else if (before == 1) {
                            // For a delete in the middle, the text is reformatted and the cursor
                            // is placed at the delete point. At 4 or 9 it first steps back one, so
                            // it does not sit after a separator.
                            if (start != "$s".length) {
                                val formatString = s.formatPhone()
                                etMobile.setText(formatString)
                                var pos = start
                                if (pos == 4 || pos == 9) pos -= 1
                                etMobile.setSelection(pos)
                            } else {
                                etMobile.setText("$s".trim())
                                etMobile.setSelection(etMobile.text.toString().length)
                            }
                        }
                    }
                })
                etMobile.onFocusChangeListener = FocusChangeListener(this@MyCancelAccountActivity, this, 0)
            }

            etCode.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The clear button for the code is shown only while the code field has text.
                    mViewModel.codeClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    // If the code text changes while the field is unfocused, the field takes focus
                    // and the cursor moves to the end of the new text.
                    if (!etCode.isFocused) {
                        etCode.requestFocus()
                        if (!s.isNullOrEmpty())
                            etCode.setSelection(s.length)
                    }
                }
            })
            etCode.onFocusChangeListener = FocusChangeListener(this@MyCancelAccountActivity, this, 1)
        }
    }

    /**
     * Runs when this running instance receives a new intent. An is_finish extra of true sends the
     * user to MainActivity and closes this screen; a missing extra counts as false.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("is_finish", false) == true) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
