/*
 * Drives the SMS-code login screen: initView installs input filters, sends every click through one
 * handler, and adds TextWatchers that toggle the clear buttons and put separators into the phone
 * number as it is typed. Code requests and login go through CodeLoginViewModel, whose callbacks
 * close the loading dialog this screen opens. A login callback of true opens MainActivity and
 * finishes; false opens PregnantStateActivity. A phone number sent back with result code 10
 * refills the field, and an is_finish intent reaching onNewIntent sends the user on to
 * MainActivity.
 */
package com.pelnonix.yunwei.modules.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import app.focus.LoginClearFocusListener
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.LoginActivityLoginCodeBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.modules.file.ui.PregnantStateActivity
import com.pelnonix.yunwei.modules.login.viewmodel.CodeLoginViewModel
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.web.WebActivity
import filter.EmojiInputFilter
import filter.SpaceInputFilter
import format.formatPhone
import env.AppUrls

/**
 * Describe: 验证码登录
 */
class CodeLoginActivity :
    BaseVMBActivity<CodeLoginViewModel, LoginActivityLoginCodeBinding>(R.layout.login_activity_login_code) {
    companion object {
        //重定向启动
        fun startFinishing(context: Context) {
            val intent = Intent(context, CodeLoginActivity::class.java)
            intent.putExtra("is_finish", true)
            context.startActivity(intent)
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, CodeLoginActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(mBinding) {
            // The limit of 13 fits 11 digits plus the two separators the phone watcher inserts
            // (3-4-4 grouping).
            etPhone.filters = arrayOf(InputFilter.LengthFilter(13), SpaceInputFilter(), EmojiInputFilter())
            etCode.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(12), SpaceInputFilter(), EmojiInputFilter())

            // All eight views share one handler, and `it` is the clicked view, which the when
            // matches against each binding field.
            setNoRepeatClick(ibPhoneClear, ibCodeClear, tvGetCode, btnLogin,
                tvPwdLogin, tvPrivacy2, tvPrivacy4, tvTitle) {
                when (it) {
                    ibPhoneClear -> {
                        mViewModel.mobilePhone.set("")
                    }
                    ibCodeClear -> {
                        mViewModel.smsCode.set("")
                    }
                    tvGetCode -> {
                        // The code is requested only when privacyIsCheck is exactly true; a null
                        // value counts as unchecked and shows the privacy toast.
                        if (mViewModel.privacyIsCheck.get() == true) {
                            showLoading(this@CodeLoginActivity, "")
                            // The callback gets an object with a message, shows that message and
                            // closes the loading dialog opened just above.
                            mViewModel.getCode {
                                Toast.makeText(this@CodeLoginActivity.applicationContext, it.message, Toast.LENGTH_SHORT).show()
                                dismissLoading()
                            }
                        } else {
                            Toast.makeText(
                                this@CodeLoginActivity.applicationContext,
                                "请阅读并勾选隐私政策",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    btnLogin -> {
                        this@CodeLoginActivity.hideKeyboardIfVisible()
                        showLoading(this@CodeLoginActivity, "登录中...")
                        // The first lambda gets a Boolean and the second gets a message, and both
                        // close the loading dialog first. On true this screen finishes after
                        // opening MainActivity. On false PregnantStateActivity is pushed on top
                        // and this screen stays in the back stack.
                        mViewModel.login(
                            {
                                dismissLoading()
                                if (it) {
                                    MainActivity.start(this@CodeLoginActivity)
                                    finish()
                                } else {
                                    startActivity(Intent(this@CodeLoginActivity, PregnantStateActivity::class.java))
                                }
                            },
                            {
                                Toast.makeText(this@CodeLoginActivity.applicationContext, it, Toast.LENGTH_SHORT).show()
                                dismissLoading()
                            }
                        )
                    }
                    tvPwdLogin -> {
                        // The raw field text is passed, so any separators the phone watcher
                        // inserted go along with it.
                        PwdLoginActivity.start(this@CodeLoginActivity, etPhone.text.toString())
                    }

                    tvPrivacy2 -> {
                        WebActivity.start(
                            this@CodeLoginActivity,
                            "https://h5.app.example/service",
                            "用户协议"
                        )
                    }
                    tvPrivacy4 -> {
                        WebActivity.start(
                            this@CodeLoginActivity,
                            "https://h5.app.example/privacy",
                            "隐私政策"
                        )
                    }
                    tvTitle -> {
                        // Tapping the title opens the environment switcher only while apiBaseUrl
                        // equals the test URL; otherwise the tap does nothing.
                        if (AppUrls.apiBaseUrl=="https://api-test.app.example")
                            startActivity(Intent(this@CodeLoginActivity,ChangeIpConfigActivity::class.java))
                    }
                }
            }

            //手机号输入框，按位置插入空格分隔，为空时隐藏清除按钮
            etPhone.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    mViewModel.userClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    val len: Int? = s?.length
                    // count == 1 means one character was typed. Each setText below runs this
                    // watcher again with start 0 and the whole old and new lengths, which fall
                    // into neither branch unless a length is 1.
                    if (count == 1) {// 判断是输入
                        // For a character typed in the middle, formatPhone rebuilds the spacing.
                        // The cursor goes just past the new character, one step further when it
                        // was typed at index 3 or 8, where a separator now sits.
                        if (start != s.toString().length - 1) {
                            etPhone.setText(s.formatPhone())
                            etPhone.setSelection(if (start == 3 || start == 8) start + 2 else start + 1)
                        } else if (len == 4 || len == 9) {// 判断光标位置是否在第4位或者第9位
                            val str = StringBuffer(s)
                            str.insert(len - 1, "\u2000")// 插入分隔符
                            etPhone.setText(str.toString())
                            etPhone.setSelection(etPhone.text.toString().length)
                        }
                    } else if (before == 1) {// 判断是删除
                        if (start != s.toString().length) {
                            etPhone.setText(s.formatPhone())
                            // Deleting at index 4 or 9, the character just after a separator,
                            // moves the cursor back over that separator.
                            etPhone.setSelection(if (start == 4 || start == 9) start - 1 else start)
                        } else {
                            etPhone.setText(s.toString().trim())
                            etPhone.setSelection(etPhone.text.toString().length)
                        }
                    }


                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            etPhone.onFocusChangeListener = LoginClearFocusListener(this@CodeLoginActivity, this, 0)
            //输入验证码时输入框自动获得焦点
            etCode.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Text arriving while this field is unfocused pulls focus to it and puts the
                    // cursor at the end of any non-empty text.
                    mViewModel.codeClearIsVisibility.set(if (s.isNullOrEmpty()) View.GONE else View.VISIBLE)
                    if (!etCode.isFocused) {
                        etCode.requestFocus()
                        s?.also {
                            if (s.isNotEmpty()) {
                                etCode.setSelection(it.length)
                            }
                        }

                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }
            })
            etCode.onFocusChangeListener = LoginClearFocusListener(this@CodeLoginActivity, this, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The match is on resultCode, not requestCode, so any result with code 10 and a non-empty
        // phone extra fills the field and moves the cursor to its end.
        when (resultCode) {
            10 -> {//回传号码到输入框
                data?.getStringExtra("phone")?.also {
                    if (it.isEmpty()) return
                    mViewModel.mobilePhone.set(it)
                    mBinding.etPhone.setSelection(mBinding.etPhone.text.length)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The flag set by startFinishing makes this screen open MainActivity and close itself
        // instead of showing login again.
        if (intent?.getBooleanExtra("is_finish", false) == true) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
