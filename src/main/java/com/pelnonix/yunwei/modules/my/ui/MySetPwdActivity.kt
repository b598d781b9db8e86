/*
 * Password reset form with phone, SMS code, new password and confirmation fields, backed by
 * observable fields on the view model. The phone number comes from the "show_mobile" extra, or
 * from the current user when "is_login_mobile" is true. A prefilled number locks the phone field
 * and hides its clear icon. An editable phone field gets a watcher that rewrites the text into
 * 3-4-4 digit groups as the user types or deletes, and keeps the cursor in place. Each field's
 * watcher shows its clear icon only while the field has text. Submitting calls resetPwd, which
 * closes the screen on success and shows a toast with the message on failure.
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
import focus.PasswordFocusListener
import format.formatPhone
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivitySetPwdBinding
import com.pelnonix.yunwei.modules.my.viewmodel.MySetPwdViewModel
import filter.EmojiInputFilter
import filter.SpaceInputFilter

class MySetPwdActivity :
    BaseActivity<MySetPwdViewModel, MyActivitySetPwdBinding>(R.layout.my_activity_set_pwd) {
    companion object {
        fun start(context: Context, isLoginMobile: Boolean = false) {
            context.startActivity(
                Intent(context, MySetPwdActivity::class.java)
                    .putExtra("is_login_mobile", isLoginMobile)
            )
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra counts as false, so only an explicit true replaces the "show_mobile"
        // value with the logged-in user's mobile.
        val isLoginMobile = intent?.getBooleanExtra("is_login_mobile", false)
        var showPhone: String? = intent?.getStringExtra("show_mobile")
        if (isLoginMobile == true) {
            showPhone = App.appViewModel.userEvent.value?.mobile
        }

        val binding = mBinding
        // A limit of 13 fits 11 digits plus the two group separators the phone watcher inserts;
        // all four fields also reject spaces and emoji.
        binding.etPhone.filters = arrayOf(
            InputFilter.LengthFilter(13),
            SpaceInputFilter(),
            EmojiInputFilter()
        )
        binding.etCode.filters = arrayOf(
            InputFilter.LengthFilter(12),
            SpaceInputFilter(),
            EmojiInputFilter()
        )
        binding.etPwd.filters = arrayOf(
            InputFilter.LengthFilter(15),
            SpaceInputFilter(),
            EmojiInputFilter()
        )
        binding.etSurePwd.filters = arrayOf(
            InputFilter.LengthFilter(15),
            SpaceInputFilter(),
            EmojiInputFilter()
        )

        if (!showPhone.isNullOrEmpty()) {
            // A number that already contains a space is kept as given; otherwise formatPhone
            // groups it. The field is then disabled, which also keeps the phone watcher and focus
            // listener below from being attached.
            mViewModel.mobilePhone.set(if (!showPhone.contains(" ")) showPhone.formatPhone() else showPhone)
            binding.etPhone.isEnabled = false
            mViewModel.userClearIsVisibility.set(View.GONE)

        }

        setNoRepeatClick(
            binding.ibBack,
            binding.ibPhoneClear,
            binding.ibCodeClear,
            binding.ibPwdClear,
            binding.ibSurePwdClear,
            binding.tvGetCode,
            binding.btnSure
        ) {
            when (it) {
                binding.ibBack -> finish()
                // Clear buttons reset the view model fields rather than the EditTexts directly.
                binding.ibPhoneClear -> mViewModel.mobilePhone.set("")
                binding.ibCodeClear -> mViewModel.smsCode.set("")
                binding.ibPwdClear -> mViewModel.password.set("")
                binding.ibSurePwdClear -> mViewModel.surePassword.set("")
                binding.tvGetCode -> {
                    showLoading("")
                    // The toast shows result.message whatever the outcome, and the loading is
                    // dismissed afterwards.
                    mViewModel.getCode { result ->
                        Toast.makeText(
                            applicationContext,
                            result.message,
                            Toast.LENGTH_SHORT
                        ).show()
                        dismissLoading()
                    }

                }
                binding.btnSure -> {
                    showLoading("")
                    mViewModel.resetPwd({
                        dismissLoading()
                        finish()
                    }, { msg ->
                        dismissLoading()
                        Toast.makeText(
                            applicationContext,
                            msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    })
                }
            }
        }
        // Skipped when the phone was prefilled, so reformatting and its focus listener apply only
        // to a number the user types.
        if (binding.etPhone.isEnabled) {
            binding.etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mViewModel.userClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    val length = s?.length
                    // 输入一个字符时按手机号格式补分隔空格
                    if (count == 1) {
                        // One character was typed somewhere other than the end, so the whole text
                        // is regrouped. Index 3 or 8 is where a separator lands after regrouping,
                        // so the cursor is moved one further to stay after the new character.
                        if (start != s.toString().length - 1) {
                            val str = s.formatPhone()
                            binding.etPhone.setText(str)
                            var sc = start
                            if (start == 3 || start == 8) sc++
                            binding.etPhone.setSelection(sc + 1)
                        } else {
                            // Typing at the end: when the length reaches 4 or 9, a separator goes
                            // before the last character. For example, "1234" becomes "123",
                            // separator, "4", and the cursor moves to the end. Calling setText
                            // fires this watcher again as a whole-text replacement, so count is
                            // then the full length and this branch does not repeat.
                            if (length == 4 || length == 9) {
                                val str = StringBuffer(s)
                                str.insert(length - 1, "\u2000")
                                binding.etPhone.setText(str.toString())
                                binding.etPhone.setSelection(binding.etPhone.text.toString().length)
                            }
                        }
                    } else if (before == 1) {
                        // One character was deleted before the end: the text is regrouped, and at
                        // index 4 or 9 the cursor steps back one so it stays before the separator.
                        if (start != s.toString().length) {
                            val str = s.formatPhone()
                            binding.etPhone.setText(str)
                            var length1 = start
                            if (start == 4 || start == 9) length1--
                            binding.etPhone.setSelection(length1)
                        } else {
                            // Deleting at the end trims surrounding whitespace, which drops a
                            // separator left dangling after the digit behind it was removed.
                            val str = s.toString().trim()
                            binding.etPhone.setText(str)
                            binding.etPhone.setSelection(binding.etPhone.text.toString().length)
                        }
                    }
                    // 用除了selection意外的方法获取光标的话，必须让edwtext获取焦点，否则会获取不到光标位置
                    if (!binding.etPhone.isFocused) {
                        // Focus is forced back onto the field whenever its text changes while it
                        // is unfocused, as happens when the clear button empties it.
                        binding.etPhone.requestFocus()
                        if (!s.isNullOrEmpty()) {
                            //并且将光标设置到最后
                            binding.etPhone.setSelection(s.length)
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            })
            // Each field gets the same listener type with its own index: 0 phone, 1 code, 2
            // password, 3 confirmation.
            binding.etPhone.onFocusChangeListener =
                PasswordFocusListener(this, mBinding, 0)
        }
        // The code field is not formatted; its watcher only toggles the clear icon and regains
        // focus.
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.codeClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)

                // 用除了selection意外的方法获取光标的话，必须让edwtext获取焦点，否则会获取不到光标位置
                if (!binding.etCode.isFocused) {
                    binding.etCode.requestFocus()
                    if (!s.isNullOrEmpty()) {
                        //并且将光标设置到最后
                        binding.etCode.setSelection(s.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })


        binding.etCode.onFocusChangeListener =
            PasswordFocusListener(this, mBinding, 1)

        // The password watchers only toggle their clear icons and do not force focus back.
        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.passClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etPwd.onFocusChangeListener =
            PasswordFocusListener(this, mBinding, 2)
        // Same as the password watcher, but for the confirmation field and its own clear icon.
        binding.etSurePwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.surePassClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        binding.etSurePwd.onFocusChangeListener =
            PasswordFocusListener(this, mBinding, 3)

    }
}
