/*
 * Registration screen that collects a phone number, SMS code and password, checks them on submit,
 * posts a registration request, and returns the phone and the token from the response to the
 * caller as the activity result. start() launches it for a result and passes the outcome to an
 * OnRegisterListener. initView registers the three inputs with InputTextManager, using the submit
 * button as the main view. onClick sends each tap to checkMobile, sendSms or register. The SMS
 * request stores its response data in mVerificationCode, while register sends the code the user
 * typed.
 */
package com.pelnonix.yunwei.home.login

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseActivity
import com.hjq.base.RxRegTool
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.SubmitButton
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.SingleClick
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.model.RegisterApi
import com.pelnonix.yunwei.home.model.SendApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.InputTextManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.setHitSize
import okhttp3.Call

class RegisterActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_PHONE = "intent_key_phone"
        private const val INTENT_KEY_TOKEN = "intent_key_token"
        private const val INTENT_TYPE = "intent_type"
        private const val INTENT_AUTHCODE = "intent_authCode"

        /**
         * Puts phone, type and authCode into the intent as extras, then maps the activity result
         * onto the listener: onSucceed only when the result is RESULT_OK with data, and onCancel
         * for anything else. A null listener ignores the result completely.
         */
        fun start(activity: BaseActivity, phone: String?, type: Int?, authCode: String?, listener: OnRegisterListener?) {
            val intent = Intent(activity, RegisterActivity::class.java)
            intent.putExtra(INTENT_KEY_PHONE, phone)
            intent.putExtra(INTENT_TYPE,type)
            intent.putExtra(INTENT_AUTHCODE,authCode)
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {

                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    if (listener == null) {
                        return
                    }
                    // A back press finishes with RESULT_CANCELED and no data, so it reaches
                    // onCancel.
                    if (resultCode == RESULT_OK && data != null) {
                        listener.onSucceed(data.getStringExtra(INTENT_KEY_PHONE), data.getStringExtra(INTENT_KEY_TOKEN))
                    } else {
                        listener.onCancel()
                    }
                }
            })
        }
    }

    internal val phoneView: EditText? by lazy { findViewById(R.id.et_login_phone) }
    internal val countdownView: CountdownView? by lazy { findViewById(R.id.cv_register_countdown) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_register_code) }
    private val firstPassword: EditText? by lazy { findViewById(R.id.et_login_password) }
    internal val commitView: SubmitButton? by lazy { findViewById(R.id.btn_register_commit) }
    private val tv_to_login: AppCompatTextView? by lazy { findViewById(R.id.tv_to_login) }
    private val cb_hy: CheckBox? by lazy { findViewById(R.id.cb_hy) }
    private val agreementView: TextView? by lazy { findViewById(R.id.tv_user_agreement) }
    private val tv_pri_agreement: TextView? by lazy { findViewById(R.id.tv_pri_agreement) }


    /**
     * Holds the data of the last successful SMS response. It starts empty and becomes empty again
     * when the response carries no data.
     */
    internal var mVerificationCode = ""

    override fun getLayoutId(): Int {
        return R.layout.register_activity
    }

    override fun initView() {
        setOnClickListener(countdownView, commitView, tv_to_login, agreementView, tv_pri_agreement)

        // The check is needed because setMain takes a non-null view. Without the submit button, no
        // inputs are registered at all.
        if (commitView != null){
            InputTextManager.with(this).addView(phoneView).addView(codeView).addView(firstPassword).setMain(commitView!!).build()
        }
        phoneView?.setHitSize("请输入你的手机号", 16)
        codeView?.setHitSize("请输入验证码", 16)
        firstPassword?.setHitSize("请输入新密码(最少6位)", 16)

    }

    override fun initData() {
        // Reads the phone extra by the same key that start() wrote it under.
        phoneView?.setText(getString(INTENT_KEY_PHONE))
    }

    /**
     * [View.OnClickListener]
     */
    @SingleClick
    override fun onClick(view: View) {
        // The countdown view acts as the "send code" button. No request is sent until the phone
        // number passes checkMobile.
        if (view === countdownView) {
            if (!checkMobile()) {
                return
            }
            sendSms()
        } else if (view === commitView) {
            // The agreement box is checked first, before the phone and code. If the layout has no
            // such checkbox, this check is skipped.
            if (cb_hy!=null && !cb_hy!!.isChecked){
                toast("请阅读勾选《用户协议》《隐私政策》")
                commitView?.showError(500)
                return
            }
            if (!checkMobile()) {
                return
            }
            // The code length must match the sms_code_length resource exactly. For example, if
            // that resource is 6, a 4-digit entry shakes the field and flashes an error on the
            // button.
            if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                codeView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
                commitView?.showError(500)
                toast(R.string.common_code_error_hint)
                return
            }

            // Hides the keyboard before the request starts, so the button's progress state can be
            // seen.
            hideKeyboard(currentFocus)
            register()

        } else if (view === tv_to_login){
            finish()
        }else if (view === agreementView){
            AgreementActivity.start(this,1)
        }else if (view === tv_pri_agreement){
            AgreementActivity.start(this,2)
        }
    }

    /**
     * 校验手机号
     */
    private fun checkMobile(): Boolean {
        // The empty check runs before the format check, so each failure shows its own hint. Both
        // checks use the trimmed text.
        if (TextUtils.isEmpty(phoneView?.text?.trim().toString())) {
            phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            commitView?.showError(500)
            toast(R.string.common_phone_input_hint)
            return false
        }
        if (!RxRegTool.isMobile(phoneView?.text?.trim().toString())) {
            phoneView?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake_anim))
            commitView?.showError(500)
            toast(R.string.common_phone_input_error)
            return false
        }
        return true
    }

    /**
     * 发送验证码
     */
    private fun sendSms() {
        // The countdown starts in onStart, before any response arrives, so it keeps running even
        // if the request fails.
        EasyHttp.post(this).api(SendApi(phoneView?.text?.toString()?.trim() ?: "", 1 , 0)).request(object : HttpCallback<HttpData<String>>(this) {
            override fun onStart(call: Call) {
                toast(R.string.common_code_send_hint)
                countdownView?.start()
            }

            // Calls super first so the base callback's default handling still runs.
            override fun onSucceed(result: HttpData<String>?) {
                super.onSucceed(result)
                mVerificationCode = result?.data ?: ""
            }
            override fun onFail(e: Exception) {
                super.onFail(e)
            }

            override fun onEnd(call: Call) {

            }
        })
    }

    /**
     * 注册
     */
    private fun register() {
        // The phone is trimmed, but the code and password are sent exactly as typed. Type and
        // authCode come from the extras passed to start().
        val api = RegisterApi(1,phoneView?.text.toString().trim() , codeView?.text.toString() ,firstPassword?.text.toString() , getInt(INTENT_TYPE),getString(INTENT_AUTHCODE))
        EasyHttp.post(this).api(api).request(object : HttpCallback<HttpData<RegisterApi.Data>>(this) {

            override fun onStart(call: Call) {
                commitView?.showProgress()
            }

            override fun onSucceed(data: HttpData<RegisterApi.Data>) {
                commitView?.showSucceed()
                val data1 = data.data
                // When the response has no data, the button shows success but no result is set and
                // the screen stays open.
                if (data1 != null){

                    // The IM token is saved before finish(), so it is stored by the time the
                    // caller's callback runs.
                    UserManager.saveIMToken(data1.imToken)

                    // These extra keys match the ones start()'s callback reads.
                    setResult(RESULT_OK, Intent()
                        .putExtra(INTENT_KEY_PHONE, phoneView?.text.toString())
                        .putExtra(INTENT_KEY_TOKEN, data1.token))
                    finish()
                }
            }

            override fun onFail(e: Exception) {
                super.onFail(e)
                // Shows the error state for 1500 ms, longer than the 500 ms used for validation
                // errors.
                commitView?.showError(1500)
            }

            override fun onEnd(call: Call) {

            }
        })

    }

    /**
     * Keeps the base status bar settings and adds a white navigation bar. keyboardEnable lets the
     * layout adjust when the soft keyboard opens.
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
            .keyboardEnable(true)
    }

    /**
     * 状态监听
     */
    interface OnRegisterListener {

        /**
         * 注册成功回调
         */
        fun onSucceed(phone: String?, token: String?)

        /**
         * 取消回调
         */
        fun onCancel() {}
    }
}
