/*
 * Runs the phone-and-password sign-in screen on PwdLoginViewModel. The view model's observable
 * fields hold the phone, the password and the visibility of the two clear buttons. initView sets
 * the input filters and preloads any phone passed by the caller. It then wires the click handler,
 * the text watchers and the focus listeners. A login tap hands three callbacks to the view model,
 * and each of them closes the loading dialog. Going back to code login returns the typed phone as
 * this screen's result rather than starting a new screen.
 */
package com.pelnonix.yunwei.modules.login.ui

import android.app.Activity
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
import com.pelnonix.lib_base.ext.showDialog
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.LoginActivityLoginPwdBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.modules.file.ui.PregnantStateActivity
import com.pelnonix.yunwei.modules.login.viewmodel.PwdLoginViewModel
import com.pelnonix.yunwei.modules.my.ui.MySetPwdActivity
import com.pelnonix.yunwei.modules.web.WebActivity
import app.focus.PwdLoginFocusListener
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import format.formatPhone

/**
 * 密码登录页面
 */
class PwdLoginActivity : BaseVMBActivity<PwdLoginViewModel, LoginActivityLoginPwdBinding>(R.layout.login_activity_login_pwd) {

    companion object {
        /**
         * Opens the password login with the phone typed so far. Going back to code login returns
         * result code 10 with the phone, which CodeLoginActivity puts back into its field.
         */
        fun start(activity: Activity, phone: String?) {
            // The phone may be null; getStringExtra then yields null and initView skips the
            // preload.
            activity.startActivityForResult(Intent(activity, PwdLoginActivity::class.java).putExtra("phone", phone), 10)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val phone = intent?.getStringExtra("phone")

        with(mBinding) {

            // 13 characters fit an 11-digit number plus the two separators the watcher below
            // inserts (3 + 1 + 4 + 1 + 4).
            etPhone.filters = arrayOf(InputFilter.LengthFilter(13), SpaceInputFilter(), EmojiInputFilter())
            etPassword.filters = arrayOf(InputFilter.LengthFilter(15), SpaceInputFilter(), EmojiInputFilter())

            // The etPhone watcher is attached further down, so this preset value is not
            // reformatted by it. An empty extra is ignored just like a null one, and the cursor is
            // moved to the end of the field.
            phone?.let {
                if (it.isNotEmpty()) {
                    mViewModel.mobilePhone.set(phone)
                    etPhone.setSelection(etPhone.length())
                }
            }

            // setNoRepeatClick sends taps on all seven views to one handler, which switches on the
            // tapped view.
            setNoRepeatClick(ibPhoneClear, ibPwdClear, btnLogin, tvCodeLogin, tvForgetPwd, tvPrivacy2, tvPrivacy4) {
                when (it) {
                    ibPhoneClear -> {
                        // Resets only the phone held by the view model; the password is left as it
                        // is.
                        mViewModel.mobilePhone.set("")
                    }
                    ibPwdClear -> {
                        mViewModel.password.set("")
                    }
                    btnLogin -> {
                        // The keyboard is hidden and the loading dialog shown before the request;
                        // each of the three callbacks below dismisses that dialog.
                        hideKeyboardIfVisible(this@PwdLoginActivity)
                        showLoading(this@PwdLoginActivity, "登录中...")
                        mViewModel.login({
                            dismissLoading()
                            // The first callback receives a Boolean: true calls
                            // CodeLoginActivity.startFinishing with this activity, and false opens
                            // PregnantStateActivity.
                            if (it) {
                                CodeLoginActivity.startFinishing(this@PwdLoginActivity)
                            } else {
                                startActivity(Intent(this@PwdLoginActivity, PregnantStateActivity::class.java))
                            }
                        }, {
                            // 未设置登录密码，弹出设置密码提示
                            this@PwdLoginActivity.showDialog("未设置登录密码，是否去设置密码？",
                                    "设置密码",
                                    "设置密码",
                                    {
                                        // The set-password screen receives the view model's
                                        // current phone under the key show_mobile; the other
                                        // dialog button does nothing beyond closing the dialog.
                                        val setPwdIntent = Intent(this@PwdLoginActivity, MySetPwdActivity::class.java)
                                        setPwdIntent.putExtra("show_mobile", mViewModel.mobilePhone.get())
                                        startActivity(setPwdIntent)
                                    },
                                    "暂不设置",
                                    {},
                                    actionColor = resources.getColor(R.color.color_12b3af)
                            )
                            dismissLoading()
                        }, { msg ->
                            Toast.makeText(this@PwdLoginActivity.applicationContext, msg, Toast.LENGTH_SHORT).show()
                            // The third callback receives a message, shows it as a short toast on
                            // the application context and then closes the loading dialog.
                            dismissLoading()
                        })
                    }
                    tvCodeLogin -> {
                        // Reuses the intent that started this screen as the result, so the phone
                        // goes back under the same key it arrived with. It is read from the field
                        // as displayed, including any inserted U+2000 separators.
                        intent.putExtra("phone", etPhone.text.toString())
                        setResult(10, intent)
                        finish()
                    }
                    tvForgetPwd -> {
                        RetrievePwdFirstActivity.start(this@PwdLoginActivity)
                    }
                    tvPrivacy2 -> {
                        WebActivity.start(this@PwdLoginActivity, "https://h5.example/service", "用户协议")
                    }
                    tvPrivacy4 -> {
                        WebActivity.start(this@PwdLoginActivity, "https://h5.example/privacy", "隐私政策")
                    }
                }
            }

            etPhone.addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // The clear button shows only while the field has text; this also runs for the
                    // changes made by setText further down.
                    mViewModel.userClearIsVisibility.set(if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE)

                    val length = s?.length

                    // 手机号按 3-4-4 分段显示，光标跳过分隔符
                    if (count == 1) {
                        // This handles a single character typed anywhere but the end: the whole
                        // text is reformatted and the cursor placed after the new character.
                        // Typing at index 3 or 8, where the separators sit, leaves the character
                        // behind a separator, so the cursor moves one step further. Inserting at
                        // 3, for example, ends with the cursor at 5.
                        if (start != s.toString().length - 1) {
                            val str = s.formatPhone()
                            // setText re-enters this callback with start 0, before equal to the
                            // old length and count equal to the new length. The nested call
                            // therefore normally matches neither branch.
                            etPhone.setText(str)
                            var index = start
                            if (start == 3 || start == 8) {
                                index++
                            }
                            etPhone.setSelection(index + 1)
                            // Returning skips the end-of-text separator check below for this edit.
                            return
                        }
                        // When typing at the end, lengths 4 and 9 mean the last character has just
                        // crossed a group boundary, so U+2000 is inserted before it. For example,
                        // "1234" becomes "123 4" and the cursor goes to the end.
                        when (length) {
                            4, 9 -> {
                                val buffer = StringBuffer(s!!)
                                buffer.insert(s.length - 1, "\u2000")
                                etPhone.setText(buffer.toString())
                                etPhone.setSelection(etPhone.text.toString().length)
                            }
                        }
                    } else if (before == 1) {
                        // A single character deleted away from the end is reformatted like an
                        // insertion. The cursor is placed at the deletion point, or one step left
                        // if that point was just after a separator (index 4 or 9).
                        if (start != s.toString().length) {
                            val str = s.formatPhone()
                            etPhone.setText(str)
                            var index = start
                            if (start == 4 || start == 9) {
                                index--
                            }
                            etPhone.setSelection(index)
                            return
                        }
                        // Deleting at the end can leave a separator last: "123 4" minus the 4
                        // gives "123 ". Kotlin's trim counts U+2000 as whitespace and strips it.
                        val str = s.toString().trim()
                        etPhone.setText(str)
                        etPhone.setSelection(etPhone.text.toString().length)
                    }
                }

            })

            // The listener gets the activity, the binding and index 0; the password field uses
            // index 1.
            etPhone.onFocusChangeListener = PwdLoginFocusListener(this@PwdLoginActivity, this, 0)

            etPassword.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The password field only drives its clear button's visibility and gets no
                    // formatting.
                    mViewModel.passClearIsVisibility.set(if (s != null && s.isNotEmpty()) View.VISIBLE else View.GONE)
                }

            })

            etPassword.onFocusChangeListener = PwdLoginFocusListener(this@PwdLoginActivity, this, 1)

        }
    }

}
