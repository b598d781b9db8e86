/*
 * Runs the sign-in screen, with two ways to sign in by phone and three ways through outside
 * accounts. A phone number plus either a password or an SMS code goes to LoginApi. A QQ, WeChat or
 * Alipay authorization yields an id that bindInfo sends to the server. Shared state ties these
 * paths together: mIsPassword picks the form, and threeLoginType with threeLoginAuthCode carries
 * an unregistered outside account into the next phone login. Each successful path ends in
 * saveLoginInfo, which stores the session, adds the token header and finishes the screen.
 */
package com.pelnonix.yunwei.home.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.RxRegTool
import com.hjq.base.alipay.AuthResult
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText
import com.hjq.widget.view.SubmitButton
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.SingleClick
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppApplication
import com.pelnonix.yunwei.home.HomeActivity
import com.pelnonix.yunwei.home.fragment.HomeFragment
import com.pelnonix.yunwei.home.model.AlipayApi
import com.pelnonix.yunwei.home.model.BindInfoApi
import com.pelnonix.yunwei.home.model.LoginApi
import com.pelnonix.yunwei.home.model.SendApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.InputTextManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.setHitSize
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import okhttp3.Call
import org.json.JSONObject

/**
 *  登陆
 */
class LoginActivity : AppActivity(), IUiListener {
    /**
     * Assigned by regToWx, which initView calls; loginWx reads it, so it must not run before
     * initView.
     */
    private lateinit var wxApi: IWXAPI
    companion object {

        private const val INTENT_KEY_IN_PHONE = "phone"
        private const val INTENT_KEY_IN_PASSWORD = "password"

        /**
         * Both extras are written even when null.
         */
        fun start(context: Context, phone: String?, password: String?) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }


    val phoneView by lazy { findViewById<EditText>(R.id.et_login_phone) }
    private val passwordView by lazy { findViewById<EditText>(R.id.et_login_password) }
    private val forgetView by lazy { findViewById<View>(R.id.tv_login_forget) }
    val commitView by lazy { findViewById<SubmitButton>(R.id.btn_login_commit) }
    private val otherView by lazy { findViewById<View>(R.id.ll_login_other) }
    private val qqView by lazy { findViewById<View>(R.id.iv_login_qq) }
    private val weChatView by lazy { findViewById<View>(R.id.iv_login_wechat) }
    private val playView by lazy { findViewById<View>(R.id.iv_login_play) }
    val countdownView by lazy { findViewById<CountdownView>(R.id.cv_register_countdown) }

    //密码登陆
    private val textPhoneView by lazy { findViewById<TextView>(R.id.tv_phone) }
    private val textPasswordView by lazy { findViewById<TextView>(R.id.tv_password) }
    private val validationView by lazy { findViewById<RelativeLayout>(R.id.rl_validation) }
    private val llPasswordView by lazy { findViewById<LinearLayout>(R.id.ll_password) }
    private val registerCodeView by lazy { findViewById<RegexEditText>(R.id.et_register_code) }
    private val registerView by lazy { findViewById<TextView>(R.id.tv_register) }
    private val agreementView by lazy { findViewById<TextView>(R.id.tv_user_agreement) }

    private val tv_pri_agreement by lazy { findViewById<TextView>(R.id.tv_pri_agreement) }

    private val cb_hy by lazy { findViewById<CheckBox>(R.id.cb_hy) }


    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    /**
     * true means the password form and false means the SMS-code form. setIsPassword renders it,
     * and loginApi uses it to pick loginType and the secret field.
     */
    var mIsPassword = true
    /**
     * Records "LoginActivity" with UserManager before registering with WeChat. setIsPassword must
     * run after the click listeners are set, because it builds the input binding for the current
     * mode.
     */
    override fun initView() {
        UserManager.saveWeiXingFrom("LoginActivity")
        regToWx()
        setOnClickListener(
            forgetView, commitView, qqView, weChatView,
            playView, countdownView, textPhoneView, textPasswordView, registerView, agreementView,tv_pri_agreement
        )
        phoneView?.setHitSize("请输入你的手机号", 16)
        registerCodeView?.setHitSize("请输入验证码", 16)
        passwordView?.setHitSize("请输入密码", 16)

        setIsPassword()
        phoneView?.setText(UserManager.getUserPhone() ?: "")
    }

    /**
     * Switches between the two forms. It hides one container, shows the other, and swaps text size
     * (24 vs 20) and colour between the two tab labels. InputTextManager is rebuilt each time with
     * the phone field plus whichever secret field is now visible, with commitView as main.
     */
    fun setIsPassword() {
        if (mIsPassword) {
            validationView?.visibility = View.GONE
            llPasswordView?.visibility = View.VISIBLE
            textPasswordView?.textSize = 24f
            textPhoneView?.textSize = 20f
            textPhoneView?.setTextColor(Color.parseColor("#4F4F4F"))
            textPasswordView?.setTextColor(Color.parseColor("#FF83A8"))
            commitView?.let {
                InputTextManager.with(this)
                    .addView(phoneView)
                    .addView(passwordView)
                    .setMain(it)
                    .build()
            }
        } else {
            textPhoneView?.textSize = 24f
            textPasswordView?.textSize = 20f
            validationView?.visibility = View.VISIBLE
            llPasswordView?.visibility = View.GONE
            textPhoneView?.setTextColor(Color.parseColor("#FF83A8"))
            textPasswordView?.setTextColor(Color.parseColor("#4F4F4F"))
            commitView?.let {
                InputTextManager.with(this)
                    .addView(phoneView)
                    .addView(registerCodeView)
                    .setMain(it)
                    .build()
            }
        }

    }

    override fun initData() {
        setImportantForAutofill()
    }

    /**
     * From API 26 (O), the whole window tree is excluded from autofill. Older versions are left
     * unchanged.
     */
    private fun setImportantForAutofill() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.decorView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // The three outside-account buttons check the agreement box here, and the commit button
        // checks it in loginApi. The SMS countdown and the navigation links are not gated.
        when (view) {
            textPhoneView -> {
                mIsPassword = false
                setIsPassword()
            }
            textPasswordView -> {
                mIsPassword = true
                setIsPassword()
            }
            registerView -> {
                // Passes null for the outside-account type and code, so this is a plain
                // registration. On success it forces the password form and fills in the registered
                // phone.
                RegisterActivity.start(this,
                    phoneView?.text.toString(), null, null, object : RegisterActivity.OnRegisterListener {
                    override fun onSucceed(phone: String?, token: String?) {
                        // 强制更改状态
                        if (!mIsPassword) {
                            mIsPassword = true
                            setIsPassword()
                        }
                        toast("已注册成功，请登录")
                        phoneView?.setText(phone.toString())
                    }
                })
            }
            agreementView -> {
                AgreementActivity.start(this, 1)
            }
            tv_pri_agreement -> {
                AgreementActivity.start(this, 2)
            }
            forgetView -> {
                PasswordForgetActivity.start(this, phoneView?.text.toString())
            }
            countdownView -> {
                sendSms()
            }
            qqView -> {
                if (cb_hy != null && !cb_hy.isChecked) {
                    toast("请阅读勾选《用户协议》《隐私政策》")
                    commitView?.showError(500)
                    return
                }
                sendQQ()
            }
            weChatView -> {
                if (cb_hy != null && !cb_hy.isChecked) {
                    toast("请阅读勾选《用户协议》《隐私政策》")
                    commitView?.showError(500)
                    return
                }
                loginWx()
            }
            playView -> {
                if (cb_hy != null && !cb_hy.isChecked) {
                    toast("请阅读勾选《用户协议》《隐私政策》")
                    commitView?.showError(500)
                    return
                }
                alipayLogin()
            }
            commitView -> {
                loginApi()
            }
        }
    }

    /**
     * The WeChat result does not come back through this activity. It arrives in
     * AppApplication.WEI_XING_AUTHCODE, which is checked each time the screen resumes. The field
     * is cleared after use so the same code is bound only once.
     */
    override fun onResume() {
        super.onResume()
        if (!AppApplication.WEI_XING_AUTHCODE.isNullOrEmpty()) {
            // Type 0 marks WeChat; QQ uses 1 and Alipay 2 in their own calls.
            bindInfo(AppApplication.WEI_XING_AUTHCODE,0)
            AppApplication.WEI_XING_AUTHCODE = ""
        }
    }

    private fun loginWx() {
        // If WeChat is not installed, the user only sees a toast and no request is sent.
        if (wxApi.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            wxApi.sendReq(req)
        } else {
            toast("你的设备没有安装微信，请先下载微信")
        }
    }

    private fun regToWx() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        //将该app注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * Step one of Alipay sign-in: it fetches the auth-info string from the server. A null body
     * does nothing, and non-null data goes on to loginAliPlay.
     */
    private fun alipayLogin() {
        EasyHttp.get(this)
            .api(AlipayApi(1))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    showDialog("获得签名..")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>?) {
                    data?.getData()?.let { loginAliPlay(it) }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }


    /**
     * Bound to the main looper, so UI calls and bindInfo run on the UI thread even though the
     * Alipay result is produced on a worker thread. It handles only what = 112, which loginAliPlay
     * sends.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                112 -> {
                    @Suppress("UNCHECKED_CAST")
                    val result = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultCode = result.resultCode
                    val resultStatus = result.resultStatus
                    // bindInfo is called only when resultStatus is "9000" and resultCode is "200";
                    // any other pair shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        bindInfo(result.alipayOpenId ,2)
                    } else {
                        toast("支付宝授权失败，请稍后再试")
                    }
                }
            }
        }
    }

    fun loginAliPlay(authInfo: String) {
        // authV2 blocks until the user finishes in Alipay, so it runs on a new thread. Its result
        // map goes back to mHandler as msg.obj.
        Thread {
            val authTask = AuthTask(this)
            val result = authTask.authV2(authInfo, true)
            val msg = Message()
            msg.what = 112
            msg.obj = result
            mHandler.sendMessage(msg)
        }.start()
    }

    /**
     * Set from the body of the send-code response in sendSms.
     */
    var mVerificationCode = ""

    /**
     * 99 (anything above 10) means no outside account is waiting. bindInfo sets it to 0, 1 or 2
     * when the server returns no token, and loginApi then sends it along with threeLoginAuthCode.
     */
    var threeLoginType = 99
    var threeLoginAuthCode = ""

    /**
     * A null or empty id stops here with a toast and no request. On a response with data, an empty
     * token means the outside account is not registered yet; any other token completes the sign-in
     * through saveLoginInfo.
     */
    private fun bindInfo(authCode:String?, type: Int) {
        if (authCode.isNullOrEmpty()) {
            toast("请检查网络是否正常")
            return
        }
        EasyHttp.post(this)
            .api(BindInfoApi(type, authCode))
            .request(object : HttpCallback<HttpData<LoginApi.LoginData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("登录中...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(result: HttpData<LoginApi.LoginData>?) {
                    super.onSucceed(result)
                    result?.getData()?.let {
                        if (it.token.isNullOrEmpty()) {
                            // Kept so that a later phone login through loginApi carries this
                            // outside account, for example type 1 with the QQ openid.
                            threeLoginType = type
                            threeLoginAuthCode = authCode
                            toast("您暂未注册，请先注册")
                            // Unlike the register button, this passes the type and auth code on to
                            // registration.
                            RegisterActivity.start(this@LoginActivity,
                                phoneView?.text.toString(),type, authCode,object : RegisterActivity.OnRegisterListener {
                                override fun onSucceed(phone: String?, token: String?) {
                                    // 强制更改状态
                                    if (!mIsPassword) {
                                        mIsPassword = true
                                        setIsPassword()
                                    }
                                    toast("已注册成功，请登录")
                                    phoneView?.setText(phone.toString())
                                }
                            })
                        } else {
                            saveLoginInfo(it)
                        }
                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }


    private fun sendQQ() {

        try {
            // Any exception from creating the instance or calling login is caught here. The result
            // arrives later through onComplete, onError or onCancel, since this activity is the
            // listener.
            val qqToken = Tencent.createInstance("YOUR_QQ_APP_ID", this)
            qqToken.login(this, "all", this)
        } catch (e: Exception) {
            toast("qq初始化异常！")
        }

    }

    /**
     * getString throws if "openid" is missing, and the catch turns that into a toast with the
     * exception message. An empty value gets the generic failure toast instead.
     */
    override fun onComplete(response: Any?) {
        val jsonObject = response as JSONObject
        try {
            val openId = jsonObject.getString("openid")
            if (openId.isNullOrEmpty()) {
                toast("qq授权失败，请稍后再试！")
            } else {

                bindInfo(openId,1)
            }
        } catch (e: Exception) {
            toast("qq授权失败，${e.message}")
        }
    }

    override fun onError(uiError: UiError?) {
        toast("qq授权失败，请稍后再试！")
    }

    override fun onCancel() {
        toast("qq授权失败取消")
    }

    /**
     * The send is blocked unless checkMobile passes. The countdown starts in onStart, before any
     * response, and onEnd leaves it running.
     */
    private fun sendSms() {
        if (!checkMobile()) return
        EasyHttp.post(this)
            .api(SendApi(phoneView?.text?.toString()?.trim() ?: "", 1, 1))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    toast(R.string.common_code_send_hint)
                    countdownView?.start()
                }

                override fun onSucceed(result: HttpData<String>?) {
                    super.onSucceed(result)
                    mVerificationCode = result?.getData() ?: ""
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                }
            })
    }

    /**
     * loginType is 0 for password and 1 for SMS code. The agreement box is checked before the
     * phone number. For example, with threeLoginType still 99 the request carries null
     * outside-account fields. After a QQ bind found no account, it carries type 1 and the stored
     * openid.
     */
    private fun loginApi() {
        hideKeyboard(currentFocus)
        val loginType: Int
        loginType = if (mIsPassword) {
            0
        } else {
            1
        }

        if (cb_hy !=null && !cb_hy.isChecked) {
            toast("请阅读勾选《用户协议》《隐私政策》")
            commitView?.showError(500)
            return
        }
        if(!checkMobile())return
        val secret: String
        secret = if (mIsPassword) {
            // A missing field gives "" and the request is still sent.
            passwordView?.text?.toString() ?: ""
        } else {
            registerCodeView?.text?.toString() ?: ""
        }
        val api: LoginApi
        val phone = phoneView?.text?.toString()?.trim() ?: ""
        if (threeLoginType > 10) {
            api = LoginApi(phone, secret, loginType, null, null)
        } else {
            api = LoginApi(phone, secret, loginType, threeLoginType, threeLoginAuthCode)
        }
        EasyHttp.post(this)
            .api(api)
            .request(object : HttpCallback<HttpData<LoginApi.LoginData>>(this) {
                override fun onStart(call: Call) {
                    commitView?.showProgress()
                }

                // The button shows success before the data is read. A null body leaves the screen
                // open with no navigation.
                override fun onSucceed(data: HttpData<LoginApi.LoginData>) {
                    commitView?.showSucceed()
                    data.getData()?.let { saveLoginInfo(it) }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    commitView?.showError(1500)
                    toast(e?.message)
                }

                override fun onEnd(call: Call) {
                }
            })
    }

    /**
     * Stores the session fields in UserManager, but the IM token only when it is non-empty. It
     * also adds the "lj-token" header to EasyConfig, so later EasyHttp requests carry the new
     * token.
     */
    fun saveLoginInfo(loginData: LoginApi.LoginData) {
        UserManager.saveToken(loginData.token)
        UserManager.saveUserPhone(phoneView?.text?.toString() ?: "1888888888")
        UserManager.saveImId(loginData.imId)
        UserManager.saveCurrUserId(loginData.currUserId)
        if (!TextUtils.isEmpty(loginData.imToken)) {
            UserManager.saveIMToken(loginData.imToken)
        }
        UserManager.saveUserStatus(loginData.infoStatus)
        UserManager.saveHospitalId(loginData.hospitalId)
        EasyConfig.getInstance().addHeader("lj-token", loginData.token)
        // infoStatus 0 opens the home screen and 1 opens status settings. Any other value starts
        // nothing, and the screen still finishes.
        when (loginData.infoStatus) {
            0 -> {
                HomeActivity.start(context, HomeFragment::class.java)
            }
            1 -> {
                StatusSettingsActivity.start(this, "", "", 0)
            }
        }
        finish()
    }

    /**
     * Tencent.onActivityResultData passes this activity as the listener, so the QQ result ends in
     * onComplete, onError or onCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ 登录的请求码
        if (requestCode == 11101){
            Tencent.onActivityResultData(requestCode, resultCode, data, this)
        }
    }

    override fun createStatusBarConfig(): ImmersionBar {
        // 指定导航栏背景颜色
        return super.createStatusBarConfig()
            .navigationBarColor(R.color.white)
    }

    /**
     * Checks the trimmed phone first for emptiness, then with RxRegTool.isMobile. Each failure
     * shakes the field, calls showError(500) on the commit button and shows its own hint string
     * before returning false.
     */
    private fun checkMobile(): Boolean {
        // 手机号是否为空
        if (TextUtils.isEmpty(phoneView?.text?.trim().toString())) {
            phoneView?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.shake_anim
                )
            )
            commitView?.showError(500)
            toast(R.string.common_phone_input_hint)
            return false
        }

        // 手机号是否合法
        if (!RxRegTool.isMobile(phoneView?.text?.trim().toString())) {
            phoneView?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.shake_anim
                )
            )
            commitView?.showError(500)
            toast(R.string.common_phone_input_error)
            return false
        }
        return true
    }


    /**
     * Drops any pending Alipay result message so handleMessage does not run after the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Left empty; QQ warnings are ignored.
     */
    override fun onWarning(warningCode: Int) {
    }
}
