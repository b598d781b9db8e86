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
import util.replaceSpace

class RetrievePwdSecondActivity : BaseVMBActivity<RetrievePwdViewModel, LoginActivityForgetPwdNextBinding>(
    R.layout.login_activity_forget_pwd_next
) {

    companion object {
    }

    override fun createObserve() {
        super.createObserve()
        // Prefills the phone from the shared app view model; observing with this activity as owner
        // stops updates once it is destroyed.
        App.appViewModel.loginMobile.observe(this) {
            mViewModel.mobilePhone.set(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val mBinding = mBinding
        // Filters run in array order: the length cap is applied first, then spaces and emoji are
        // stripped from the input.
        mBinding.j.filters = arrayOf(InputFilter.LengthFilter(13), SpaceInputFilter(), EmojiInputFilter())
        mBinding.i.filters = arrayOf(InputFilter.LengthFilter(12), SpaceInputFilter(), EmojiInputFilter())
        mBinding.k.filters = arrayOf(InputFilter.LengthFilter(15), SpaceInputFilter(), EmojiInputFilter())
        mBinding.l.filters = arrayOf(InputFilter.LengthFilter(15), SpaceInputFilter(), EmojiInputFilter())
        // The phone field is read-only here: its number comes from loginMobile in createObserve,
        // so the clear action on it only empties the view model value.
        mBinding.j.isEnabled = false
        // One handler serves all these views; `when` compares the clicked view against each
        // binding reference.
        setNoRepeatClick(mBinding.m, mBinding.o, mBinding.n, mBinding.p, mBinding.q, mBinding.r, mBinding.h) {
            when (it) {
                mBinding.m -> finish()
                mBinding.o -> mViewModel.mobilePhone.set("")
                mBinding.n -> mViewModel.smsCode.set("")
                mBinding.p -> mViewModel.password.set("")
                mBinding.q -> mViewModel.surePassword.set("")
                mBinding.r -> {
                    // The loading dialog is dismissed inside the callback, so getCode must always
                    // invoke it, or the dialog stays up.
                    showLoading(this, "")
                    mViewModel.getCode { result ->
                        Toast.makeText(applicationContext, result.message, Toast.LENGTH_SHORT).show()
                        dismissLoading()
                    }
                }
                mBinding.h -> {
                    showLoading(this, "")
                    // On success the login screen opens and this one finishes, so Back does not
                    // return to the reset form. On failure the inputs are kept so the user can
                    // retry.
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
        if (mBinding.j.isEnabled) {
            mBinding.j.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mViewModel.userClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    val length = s?.length
                    if (count == 1) {
                        if (start != s.toString().length - 1) {
                            val replaceSpace = replaceSpace(s)
                            mBinding.j.setText(replaceSpace)
                            var selection: Int = start
                            if (start == 3 || start == 8) {
                                selection = start + 1
                            }
                            mBinding.j.setSelection(selection + 1)
                        } else {
                            if (length != null && (length == 4 || length == 9)) {
                                val buffer = StringBuffer(s)
                                buffer.insert(length - 1, "\u2000")
                                mBinding.j.setText(buffer.toString())
                                mBinding.j.setSelection(mBinding.j.text.toString().length)
                            }
                        }
                    } else if (before == 1) {
                        if (start != s.toString().length) {
                            val replaceSpace = replaceSpace(s)
                            mBinding.j.setText(replaceSpace)
                            var selection: Int = start
                            if (start == 4 || start == 9) {
                                selection = start - 1
                            }
                            mBinding.j.setSelection(selection)
                        } else {
                            mBinding.j.setText(s.toString().trim())
                            mBinding.j.setSelection(mBinding.j.text.toString().length)
                        }
                    }
                    if (!mBinding.j.isFocused) {
                        mBinding.j.requestFocus()
                        if (!s.isNullOrEmpty()) {
                            mBinding.j.setSelection(s.length)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
            })
            mBinding.j.setOnFocusChangeListener { _, hasFocus ->
                mViewModel.userClearIsVisibility.set(
                    if (hasFocus && mBinding.j.text.isNotEmpty()) View.VISIBLE else View.GONE
                )
            }
        }
        /*---------------验证码---------*/
        mBinding.i.addTextChangedListener(object : TextWatcher {
            // The clear icon follows emptiness here regardless of focus; the focus listener below
            // hides it again when focus leaves.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.codeClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                // A change while the field is unfocused pulls focus here and moves the cursor to
                // the end; for empty text no selection is set.
                if (!mBinding.i.isFocused) {
                    mBinding.i.requestFocus()
                    if (!s.isNullOrEmpty()) {
                        mBinding.i.setSelection(s.length)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        // The clear icon shows only when the field both has focus and holds text.
        mBinding.i.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.codeClearIsVisibility.set(
                if (hasFocus && mBinding.i.text.isNotEmpty()) View.VISIBLE else View.GONE
            )
        }
        /*-------------新密码---------*/
        mBinding.k.addTextChangedListener(object : TextWatcher {
            // The password fields only toggle their clear icons; unlike the code field, they never
            // take focus on change.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.passClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        mBinding.k.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.passClearIsVisibility.set(
                if (hasFocus && mBinding.k.text.isNotEmpty()) View.VISIBLE else View.GONE
            )
        }
        /*-----------确认密码-----------*/
        mBinding.l.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel.surePassClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
        })
        mBinding.l.setOnFocusChangeListener { _, hasFocus ->
            mViewModel.surePassClearIsVisibility.set(
                if (hasFocus && mBinding.l.text.isNotEmpty()) View.VISIBLE else View.GONE
            )
        }
    }
}
