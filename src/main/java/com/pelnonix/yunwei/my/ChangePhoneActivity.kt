/*
 * Lets the user replace the account's phone number after SMS verification. A tap on the countdown
 * view checks that the new number is a valid mobile and differs from the one stored in
 * UserManager, then requests a code through SendApi. A tap on the confirm button repeats both
 * checks, also requires the code to have the length set in R.integer.sms_code_length, and then
 * posts ResetMobileApi with the number and code. Success sends the user to LoginActivity the same
 * way the password change does. Failed checks shake the offending field and show the button's
 * error state.
 */
package com.pelnonix.yunwei.my

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.TextView
import com.hjq.base.RxDataTool
import com.hjq.base.RxRegTool
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.SubmitButton
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.model.SendApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.InputTextManager
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.ResetMobileApi
import com.pelnonix.yunwei.setHitSize
import android.content.Intent
import okhttp3.Call

class ChangePhoneActivity : AppActivity() {
    private val phoneView: EditText? by lazy {
        findViewById(R.id.et_login_phone)
    }
    val countdownView: CountdownView? by lazy {
        findViewById(R.id.cv_register_countdown)
    }
    private val codeView: EditText? by lazy {
        findViewById(R.id.et_register_code)
    }
    private val tv_now_phone: TextView? by lazy { findViewById(R.id.tv_now_phone) }
    val commitView: SubmitButton? by lazy { findViewById(R.id.st_confirm) }
    private val pregnantStatus: Int by lazy {
        UserManager.getUserPregnantStatus()
    }
    /**
     * Empty until sendSms succeeds, then holds the data field of that response.
     */
    var mVerificationCode: String =""
    override fun getLayoutId(): Int {
        return R.layout.activity_change_phone
    }

    override fun initView() {
        setOnClickListener(countdownView,commitView)
        phoneView?.let { it.setHitSize("请输入新的手机号", 16) }
        codeView?.let { it.setHitSize("请输入验证码", 16) }
        // The stored phone is masked by RxDataTool.hideMobilePhone4; the literal after the elvis
        // operator is shown only when UserManager returns null.
        tv_now_phone?.text = "您当前的手机号码为：${RxDataTool.hideMobilePhone4(
            UserManager.getUserPhone()?:"18888888888")}" 
        setOnClickListener(countdownView, commitView)

        // Both the phone and code fields are registered with InputTextManager, with the confirm
        // button as the main view.
        commitView?.let {
            InputTextManager.with(this).addView(phoneView)
                .addView(codeView).setMain(it).build()
        }
    }
    override fun initData() {
        showBtnUi()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == countdownView) {
            if (!RxRegTool.isMobile(phoneView?.text.toString())) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // The typed text is compared with the stored phone exactly. If UserManager returns
            // null, the two never match, so this check passes.
            if (phoneView?.text.toString() == (UserManager.getUserPhone())) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                commitView?.showError(500)
                toast("您输入的手机号与当前手机号一致！")
                return
            }
            sendSms()
            return
        }
        if (view == commitView) {
            if (!RxRegTool.isMobile(phoneView?.text.toString())) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                // Here the error state lasts 3000 ms, while the duplicate-number branch uses 500
                // ms.
                commitView?.showError(3000)
                toast(R.string.common_phone_input_error)
                return
            }
            if (phoneView?.text.toString() == (UserManager.getUserPhone())) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                commitView?.showError(500)
                toast("您输入的手机号与当前手机号一致！")
                return
            }

            // Only the length is checked. The code is neither checked for digits nor compared with
            // mVerificationCode before being sent.
            if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                codeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                commitView?.showError(3000)
                toast(R.string.common_code_error_hint)
                return
            }

            // 隐藏软键盘
            hideKeyboard(currentFocus)
            //重置手机号
            resetPhone()
        }
    }

    /**
     * Sends the phone and code as typed. Validation happens only in onClick, so this must be
     * called after those checks.
     */
    private fun resetPhone() {
        EasyHttp.post(this)
            .api(ResetMobileApi(phoneView?.text.toString(),codeView?.text.toString()))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    commitView?.showProgress()
                }
                override fun onSucceed(data: HttpData<String>) {
                    toast("已更换手机，请重新登录")
                    val intent = Intent(application, LoginActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    application.startActivity(intent)
                    MyActivityManager.getInstance()
                        .finishAllActivities(LoginActivity::class.java)
                }
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(1500)
                }

                override fun onEnd(call: Call) {
                }
            })
    }

    //校验码
    private fun sendSms() {
        EasyHttp.post(this)
            .api(SendApi(phoneView?.text?.toString()?:"", 1, 3))
            .request(object : HttpCallback<HttpData<String>>(this) {
                // The countdown starts when the request begins, not when it succeeds, so it also
                // runs if sending fails.
                override fun onStart(call: Call) {
                    toast(R.string.common_code_send_hint)
                    countdownView?.start()
                }

                override fun onSucceed(result: HttpData<String>?) {
                    super.onSucceed(result)
                    mVerificationCode = result?.getData() ?: ""
                }
                // Only the base failure handling runs; the countdown started in onStart is left
                // running.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                }

            })
    }
    /**
     * Same mapping as the password screen: 0 gives blue, 2 gives green, and any other value gives
     * the default selector.
     */
    fun showBtnUi() {
        if (pregnantStatus == 0) {
//            底色
            commitView?.setBackground(getDrawable(R.drawable.button_circle_selector_blue))
        } else if (pregnantStatus == 2) {
            commitView?.setBackground(getDrawable(R.drawable.button_circle_selector_green))
        } else {
            commitView?.setBackground(getDrawable(R.drawable.button_circle_selector))
        }
    }
}
