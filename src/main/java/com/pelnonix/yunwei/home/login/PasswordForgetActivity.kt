/*
 * Lets a user reset a forgotten password with a phone number, an SMS code and a new password typed
 * twice. The start helper passes an optional phone number in the intent, and initData puts it into
 * the phone field. Tapping the countdown view runs sendSms, which checks the phone through
 * checkMobile and posts a SendApi request. Tapping the commit button runs the same phone check,
 * then checks code length, password length and password match in that order before posting a
 * ForgetApi request. The commit button shows progress, success or error states from the callbacks,
 * and the screen closes once the reset succeeds.
 */
package com.pelnonix.yunwei.home.login

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import com.hjq.base.BaseActivity
import com.hjq.base.RxRegTool
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.PasswordEditText
import com.hjq.widget.view.RegexEditText
import com.hjq.widget.view.SubmitButton
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.Log
import com.pelnonix.yunwei.aop.SingleClick
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.model.ForgetApi
import com.pelnonix.yunwei.home.model.SendApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.InputTextManager
import com.pelnonix.yunwei.setHitSize
import okhttp3.Call

class PasswordForgetActivity : AppActivity() {

    companion object {

        private const val INTENT_KEY_PHONE: String = "intent_key_phone"

        @Log
        fun start(activity: BaseActivity, phone: String?) {
            val intent = Intent(activity,PasswordForgetActivity::class.java)
            intent.putExtra(INTENT_KEY_PHONE, phone)
            activity.startActivity(intent)
        }
    }


    /**
     * Each view is looked up on first access, so none should be read before the layout is set, and
     * each is nullable, so every use goes through a safe call.
     */
    private val phoneView: EditText? by lazy {findViewById<EditText?>(R.id.et_login_phone)}
    private val codeView: RegexEditText? by lazy {findViewById<RegexEditText?>(R.id.et_register_code)}
    internal val countdownView: CountdownView? by lazy {findViewById<CountdownView?>(R.id.cv_register_countdown)}
    private val passwordView: PasswordEditText? by lazy {findViewById<PasswordEditText?>(R.id.et_login_password)}
    private val password2View: PasswordEditText? by lazy {findViewById<PasswordEditText?>(R.id.et_login_password2)}
    internal val commitView: SubmitButton? by lazy {findViewById<SubmitButton?>(R.id.btn_register_commit)}

    /**
     * Holds the data field of the last successful send response, or an empty string when the
     * response or its data is null; it is set only in sendSms's onSucceed.
     */
    private var mVerificationCode = ""

    override fun getLayoutId(): Int {
        return R.layout.password_forget_activity
    }

    override fun initView() {
        setOnClickListener(countdownView, commitView)
        commitView?.let {
            InputTextManager.with(this).addView(phoneView).addView(codeView)
                    .addView(passwordView).addView(password2View)
                    .setMain(it).build()
        }
        phoneView?.setHitSize("请输入你的手机号", 16)
        codeView?.setHitSize("请输入验证码", 16)
        passwordView?.setHitSize("请输入新密码(最少6位)", 16)
        password2View?.setHitSize("请再次输入新密码", 16)
    }

    override fun initData() {
        // Reads back the phone that start stored under the same key.
        phoneView?.setText(getString(INTENT_KEY_PHONE))
    }

    @SingleClick
    override fun onClick(view: View) {
        when(view) {
            countdownView -> {
                sendSms()
            }
            commitView -> {
                hideKeyboard(currentFocus)
                // Each check below shakes the failing field, flashes the button's error state,
                // shows a toast and returns, so only the first failing check is reported and no
                // request is sent.
                if (!checkMobile()) {
                    return
                }

                // The code must have exactly the length in R.integer.sms_code_length; if that were
                // 6, both "12345" and "1234567" would be rejected.
                if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                    codeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    commitView?.showError(500)
                    toast(R.string.common_code_error_hint)
                    return
                }

                // The new password must have at least 6 characters
                if (passwordView?.text.toString().length < 6) {
                    passwordView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    commitView?.showError(500)
                    toast(R.string.common_password_input_error)
                    return
                }

                // The two entries are compared as typed, without trimming, so they must match
                // exactly, including whitespace.
                val password = passwordView?.text.toString()
                if (password != password2View?.text.toString()) {
                    password2View?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                    commitView?.showError(500)
                    toast(R.string.common_password_input_unlike)
                    return
                }

                // Only the phone is trimmed before sending; the code and password go out as typed.
                EasyHttp.post(this)
                        .api(ForgetApi(phoneView?.text.toString().trim(), codeView?.text.toString(),
                            password))
                        .request(object: HttpCallback<HttpData<Void>>(this) {
                            override fun onStart(call: Call) {
                                commitView?.showProgress()
                            }
                            // Super is not called here; the button shows success, a toast confirms
                            // the change and the activity finishes.
                            @SuppressLint("MissingSuperCall")
                            override fun onSucceed(data: HttpData<Void>) {
                                commitView?.showSucceed()
                                toast("密码修改成功，请返回登录！")
                                finish()
                            }

                            override fun onFail(e: Exception) {
                                // The superclass handling runs first, then the button shows its
                                // error state.
                                super.onFail(e)
                                commitView?.showError(1500)
                            }

                            override fun onEnd(call: Call) {
                            }
                        })
            }
        }
    }

    private fun sendSms() {
        hideKeyboard(currentFocus)
        if (!checkMobile()) {
            return
        }

        EasyHttp.post(this).api(SendApi(phoneView?.text?.toString()?.trim() ?: "",1, 2))
                .request(object: HttpCallback<HttpData<String>>(this) {
                    // The countdown starts as soon as the request begins, before any response
                    // arrives.
                    override fun onStart(call: Call) {
                        toast(R.string.common_code_send_hint)
                        countdownView?.start()
                    }

                    override fun onSucceed(result: HttpData<String>?) {
                        super.onSucceed(result)
                        mVerificationCode = result?.data ?: ""
                    }

                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                    }

                    override fun onEnd(call: Call) {
                    }
                })
    }

    private fun checkMobile(): Boolean {
        // The text is trimmed first, so input made only of spaces, such as "  ", counts as empty
        // and fails here rather than in the pattern check.
        if (TextUtils.isEmpty(phoneView?.text?.trim().toString())) {
            phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            commitView?.showError(500)
            toast(R.string.common_phone_input_hint)
            return false
        }

        // Only a non-empty trimmed number reaches the RxRegTool.isMobile check, and its failure
        // shows a different toast from the empty case.
        if (!RxRegTool.isMobile(phoneView?.text?.trim().toString())) {
            phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            commitView?.showError(500)
            toast(R.string.common_phone_input_error)
            return false
        }
        return true
    }
}
