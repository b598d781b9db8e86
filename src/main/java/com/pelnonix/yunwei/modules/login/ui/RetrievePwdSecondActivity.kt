/*
 * Second step of password retrieval: the mobile number is copied in from the app-wide view model
 * and locked against editing, while the user enters an SMS code, a new password and its
 * confirmation. All clicks go through one guarded handler that clears fields, requests a code, or
 * submits the reset through RetrievePwdViewModel. A loading dialog covers each request and is
 * closed in its callback. Text watchers and focus listeners drive each field's clear-button
 * visibility through observable fields on the view model. A successful reset opens
 * PwdLoginActivity and closes this screen.
 */
package com.pelnonix.yunwei.modules.login.ui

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
import com.pelnonix.yunwei.databinding.LoginActivityForgetPwdNextBinding
import com.pelnonix.yunwei.modules.login.viewmodel.RetrievePwdViewModel
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import format.formatPhone

/**
 * The base class is given the layout and binding type. It supplies mBinding and mViewModel and
 * calls createObserve and initView, which are overridden below.
 */
class RetrievePwdSecondActivity : BaseVMBActivity<RetrievePwdViewModel, LoginActivityForgetPwdNextBinding>(
    R.layout.login_activity_forget_pwd_next
) {

    companion object {
    }

    /**
     * The base observers are registered first, then this screen's own.
     */
    override fun createObserve() {
        super.createObserve()
        // The observer is bound to this activity's lifecycle. Any number the app-wide view model
        // holds, or later posts while the screen is active, is written into mobilePhone, which is
        // the only way the disabled phone field gets its value here.
        App.appViewModel.loginMobile.observe(this) {
            mViewModel.mobilePhone.set(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mBinding = mBinding
        // Filters run in array order. Each field gets a length cap and then the same two custom
        // filters, so pasted text is cut as well as typed text.
        mBinding.etPhone.filters = arrayOf(InputFilter.LengthFilter(13), SpaceInputFilter(), EmojiInputFilter())
        mBinding.etCode.filters = arrayOf(InputFilter.LengthFilter(12), SpaceInputFilter(), EmojiInputFilter())
        mBinding.etPwd.filters = arrayOf(InputFilter.LengthFilter(15), SpaceInputFilter(), EmojiInputFilter())
        mBinding.etSurePwd.filters = arrayOf(InputFilter.LengthFilter(15), SpaceInputFilter(), EmojiInputFilter())
        // The field is disabled before the phone watcher block below checks isEnabled, so that
        // check reads this value.
        mBinding.etPhone.isEnabled = false
        // setNoRepeatClick gives all seven views one handler. The when below picks the branch by
        // the clicked view, and a view with no branch does nothing.
        setNoRepeatClick(mBinding.ibBack, mBinding.ibPhoneClear, mBinding.ibCodeClear, mBinding.ibPwdClear, mBinding.ibSurePwdClear, mBinding.tvGetCode, mBinding.btnSure) {
            when (it) {
                mBinding.ibBack -> finish()
                // Each clear button only empties the matching view-model field. The watchers below
                // then react to whatever text change follows.
                mBinding.ibPhoneClear -> mViewModel.mobilePhone.set("")
                mBinding.ibCodeClear -> mViewModel.smsCode.set("")
                mBinding.ibPwdClear -> mViewModel.password.set("")
                mBinding.ibSurePwdClear -> mViewModel.surePassword.set("")
                mBinding.tvGetCode -> {
                    // The dialog is opened before the request and closed only in the callback.
                    // Whatever the outcome, the result's message is shown as a toast.
                    showLoading(this, "")
                    mViewModel.getCode { result ->
                        Toast.makeText(applicationContext, result.message, Toast.LENGTH_SHORT).show()
                        dismissLoading()
                    }
                }
                mBinding.btnSure -> {
                    showLoading(this, "")
                    // resetPwd takes a success lambda and a failure lambda, and both close the
                    // loading dialog. On success the login screen is started and this one
                    // finished, so Back does not come back to the reset form. On failure the
                    // message is toasted and the form stays as filled.
                    mViewModel.resetPwd({
                        dismissLoading()
                        startActivity(Intent(this, PwdLoginActivity::class.java))
                        finish()
                    }, { msg ->
                        dismissLoading()
                        Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()
                    })
                }
            }
        }
        /*---------------手机号-----------*/
        if (mBinding.etPhone.isEnabled) {
            mBinding.etPhone.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mViewModel.userClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    val length = s?.length
                    if (count == 1) {
                        if (start != s.toString().length - 1) {
                            val replaceSpace = s.formatPhone()
                            mBinding.etPhone.setText(replaceSpace)
                            var selection: Int = start
                            if (start == 3 || start == 8) {
                                selection = start + 1
                            }
                            mBinding.etPhone.setSelection(selection + 1)
                        } else {
                            if (length != null && (length == 4 || length == 9)) {
                                val buffer = StringBuffer(s)
                                buffer.insert(length - 1, "\u2000")
                                mBinding.etPhone.setText(buffer.toString())
                                mBinding.etPhone.setSelection(mBinding.etPhone.text.toString().length)
                            }
                        }
                    } else if (before == 1) {
                        if (start != s.toString().length) {
                            val replaceSpace = s.formatPhone()
                            mBinding.etPhone.setText(replaceSpace)
                            var selection: Int = start
                            if (start == 4 || start == 9) {
                                selection = start - 1
                            }
                            mBinding.etPhone.setSelection(selection)
                        } else {
                            mBinding.etPhone.setText(s.toString().trim())
                            mBinding.etPhone.setSelection(mBinding.etPhone.text.toString().length)
                        }
                    }
                    if (!mBinding.etPhone.isFocused) {
                        mBinding.etPhone.requestFocus()
                        if (!s.isNullOrEmpty()) {
                            mBinding.etPhone.setSelection(s.length)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
            mBinding.etPhone.setOnFocusChangeListener { _, hasFocus ->
                mViewModel.userClearIsVisibility.set(
                    if (hasFocus && mBinding.etPhone.text.isNotEmpty()) View.VISIBLE else View.GONE
                )
            }
        }
        /*---------------验证码---------*/
        mBinding.etCode.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear button follows emptiness here whether or not the field has focus. For
                // example, typing "1" shows it and deleting that character hides it.
                mViewModel.codeClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                // If the text changes while another view has focus, for instance when a clear
                // button empties smsCode, focus moves back to this field. The cursor is then put
                // at the end; isNullOrEmpty smart-casts s, so s.length is safe.
                if (!mBinding.etCode.isFocused) {
                    mBinding.etCode.requestFocus()
                    if (!s.isNullOrEmpty()) {
                        mBinding.etCode.setSelection(s.length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        // Losing focus always hides the clear button. Gaining focus shows it only when the field
        // already holds text, so only the focused field offers clearing.
        mBinding.etCode.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.codeClearIsVisibility.set(
                if (hasFocus && mBinding.etCode.text.isNotEmpty()) View.VISIBLE else View.GONE
            )
        }
        /*-------------新密码---------*/
        mBinding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the code field, this watcher only toggles visibility and never takes
                // focus or moves the cursor.
                mViewModel.passClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        // This follows the same rule as the code field: it is visible only while focused and
        // non-empty.
        mBinding.etPwd.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.passClearIsVisibility.set(
                if (hasFocus && mBinding.etPwd.text.isNotEmpty()) View.VISIBLE else View.GONE
            )
        }
        /*-----------确认密码-----------*/
        mBinding.etSurePwd.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The confirmation field mirrors the new-password field, writing its own
                // visibility flag on the view model.
                mViewModel.surePassClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        // Focus changes here affect only the confirmation clear button, never the new-password
        // one.
        mBinding.etSurePwd.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.surePassClearIsVisibility.set(
                if (hasFocus && mBinding.etSurePwd.text.isNotEmpty()) View.VISIBLE else View.GONE
            )
        }
    }
}
