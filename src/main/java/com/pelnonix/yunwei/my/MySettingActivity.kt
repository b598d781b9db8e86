/*
 * Runs the account settings screen: it shows the masked phone number and cache size, fetches user
 * info, and labels the WeChat, QQ and Alipay rows as bound or unbound. onClick routes each row. A
 * binding row with status 0 starts that SDK's auth, and one with status 1 asks to unbind. QQ
 * results come back through onActivityResult into the IUiListener callbacks. Alipay auth runs on a
 * worker thread and posts to a main-looper handler. Both then call bindThree, which patches
 * mUserInfoData and the row text. For WeChat only the auth request is sent here, and
 * isWeiXingLogin makes the next onResume refetch user info to pick up the new status.
 */
package com.pelnonix.yunwei.my

import android.annotation.SuppressLint
import com.pelnonix.yunwei.manager.download.compareVersion
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.AuthTask
import com.hjq.base.BaseDialog
import com.hjq.base.RxDataTool
import com.hjq.base.alipay.AuthResult
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppConfig
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.model.AlipayApi
import com.pelnonix.yunwei.home.model.BindThreeApi
import com.pelnonix.yunwei.home.model.CancelBindInfoApi
import com.pelnonix.yunwei.home.model.LoginApi
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.CacheDataManager
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.GetUserInfoApi
import com.pelnonix.yunwei.my.model.OutLoginApi
import com.pelnonix.yunwei.my.model.UpdateApi
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import com.pelnonix.yunwei.ui.dialog.UpdateDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.rong.imkit.RongIM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import org.json.JSONObject

/**
 * Implements IUiListener so the QQ login passed `this` in sendQQ reports onComplete, onError,
 * onCancel and onWarning straight to this activity.
 */
class MySettingActivity : AppActivity(), IUiListener {
    /**
     * Each view is looked up lazily on first use, in initView or later, rather than when the
     * activity is constructed.
     */
    private val sb_change_phone by lazy { findViewById<SettingBar>(R.id.sb_change_phone) }
    private val sb_change_password by lazy { findViewById<SettingBar>(R.id.sb_change_password) }
    private val sb_about by lazy { findViewById<SettingBar>(R.id.sb_about) }
    private val sb_cancellation by lazy { findViewById<SettingBar>(R.id.sb_cancellation) }
    private val sb_update_d by lazy { findViewById<SettingBar>(R.id.sb_update_d) }
    private val sb_cache_data by lazy { findViewById<SettingBar>(R.id.sb_cache_data) }
    private val btn_login_out by lazy { findViewById<TextView>(R.id.btn_login_out) }
    private val sb_weixing by lazy { findViewById<SettingBar>(R.id.sb_weixing) }
    private val sb_qq by lazy { findViewById<SettingBar>(R.id.sb_qq) }
    private val sb_ali by lazy { findViewById<SettingBar>(R.id.sb_ali) }

    /**
     * Set just before a WeChat auth request and cleared when getUserInfo succeeds; while it is
     * true, every onResume refetches user info so a binding made in the trip to WeChat shows up.
     */
    private var isWeiXingLogin = false
    /**
     * Assigned in regToWx from initView; loginWx would throw UninitializedPropertyAccessException
     * if it ran before that.
     */
    private lateinit var wxApi: IWXAPI
    /**
     * Last user info from the server, null until getUserInfo succeeds; while null, taps on the
     * three binding rows do nothing. Bind and unbind callbacks overwrite its status fields in
     * place.
     */
    private var mUserInfoData: UserInfoData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_my_setting
    }

    override fun initView() {
        setOnClickListener(
            sb_change_phone,
            sb_change_password,
            sb_about,
            sb_cancellation,
            sb_update_d,
            sb_cache_data,
            btn_login_out,
            sb_weixing,
            sb_qq,
            sb_ali,
        )
        // Registers with WeChat at view setup so wxApi exists before any tap on the WeChat row.
        regToWx()
    }

    override fun initData() {
        // Shows the saved phone masked by hideMobilePhone4, or a fixed fallback number when none
        // is saved.
        sb_change_phone?.setRightText(
            RxDataTool.hideMobilePhone4(
                UserManager.getUserPhone()
                    ?: "18888888888"
            )
        )
        sb_cache_data?.rightText = CacheDataManager.getTotalCacheSize(this)
        // The binding rows stay unlabeled until this request returns and showWorthMentioning runs.
        getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        if (isWeiXingLogin) {
            getUserInfo()
        }
    }

    /**
     * Matches the clicked view by identity against each row; any other view gets only the base
     * handling.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        if (v == sb_change_phone) {
            startActivity(ChangePhoneActivity::class.java)
        } else if (v == sb_change_password) {
            startActivity(ChangePasswordActivity::class.java)
        } else if (v == sb_about) {
            startActivity(AboutActivity::class.java)
        } else if (v == sb_cancellation) {
            startActivity(AccountCancellationActivity::class.java)
        } else if (v == sb_update_d) {
            getAppUpdateHttp("huawei")

        } else if (v == sb_cache_data) {
            // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the
            // split: memory here, then disk and app cache on the IO dispatcher, then the size
            // label is refreshed back on Main.
            GlideApp.get(this).clearMemory() // 清理 Glide 内存缓存
            lifecycleScope.launch(Dispatchers.IO) {
                CacheDataManager.clearAllCache(this@MySettingActivity)
                GlideApp.get(this@MySettingActivity).clearDiskCache() // 清理磁盘缓存
                withContext(Dispatchers.Main) {
                    sb_cache_data?.rightText =
                        CacheDataManager.getTotalCacheSize(this@MySettingActivity)
                }
            }
        } else if (v == btn_login_out) {
            MessageDialog.Builder(this@MySettingActivity)
                .setMessage("确定退出登录？")
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        toOutLogin()
                    }

                    override fun onCancel(dialog: BaseDialog?) {}
                }).show()
        } else if (v == sb_weixing) {
            // Status 0 starts WeChat auth and 1 asks to unbind type 0; any other value, or no user
            // info yet, does nothing.
            val mUserInfoDatas = mUserInfoData
            if (mUserInfoDatas != null) {
                if (mUserInfoDatas.bindWxStatus == 0) {
                    isWeiXingLogin = true
                    loginWx()
                } else if (mUserInfoDatas.bindWxStatus == 1) {
                    cancelBindInfo(0)
                }
            }
        } else if (v == sb_qq) {
            // Same scheme as WeChat, with unbind type 1.
            val mUserInfoDatas = mUserInfoData
            if (mUserInfoDatas != null) {
                if (mUserInfoDatas.bindQqStatus == 0) {
                    sendQQ()
                } else if (mUserInfoDatas.bindQqStatus == 1) {
                    cancelBindInfo(1)
                }
            }
        } else if (v == sb_ali) {
            // Same scheme again, with unbind type 2.
            val mUserInfoDatas = mUserInfoData
            if (mUserInfoDatas != null) {
                if (mUserInfoDatas.bindAplipayStatus == 0) {
                    alipayLogin()
                } else if (mUserInfoDatas.bindAplipayStatus == 1) {
                    cancelBindInfo(2)
                }
            }
        }
    }

    /**
     * Only sends the SendAuth request; nothing in this class reads the reply, so the new status
     * arrives through the onResume refetch armed by isWeiXingLogin.
     */
    private fun loginWx() {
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
        wxApi = WXAPIFactory.createWXAPI(
            this,
            "YOUR_WECHAT_APP_ID",
            true
        )
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
    }

    /**
     * Status 0 shows 未绑定 and any other value shows 已绑定; nothing is changed while mUserInfoData is
     * null.
     */
    private fun showWorthMentioning() {
        val mUserInfoDatas = mUserInfoData
        if (mUserInfoDatas != null) {
            sb_weixing?.rightText = if (mUserInfoDatas.bindWxStatus == 0) "未绑定" else "已绑定"
            sb_qq?.rightText = if (mUserInfoDatas.bindQqStatus == 0) "未绑定" else "已绑定"
            sb_ali?.rightText = if (mUserInfoDatas.bindAplipayStatus == 0) "未绑定" else "已绑定"
        }
    }

    /**
     * Starts QQ login with scope "all" and this activity as listener; an exception from creating
     * or starting it becomes a toast instead of a crash.
     */
    private fun sendQQ() {
        try {
            Tencent.createInstance("YOUR_QQ_APP_ID", this).login(this, "all", this)
        } catch (e: Exception) {
            toast("qq初始化异常！")
        }
    }

    /**
     * access_token and expires_in are read only so that a missing key throws JSONException into
     * the catch; only openid is passed on, to bindThree with type 1.
     */
    override fun onComplete(response: Any?) {
        val mData = response as JSONObject
        try {
            mData.getString("access_token")
            mData.getString("expires_in")
            val openId = mData.getString("openid")
            if (openId.isNullOrEmpty()) {
                toast("qq授权失败，请稍后再试！")
            } else {
                bindThree(openId, 1)
            }
        } catch (e: Exception) {
            toast("qq授权失败，" + e.message)
        }
    }

    override fun onError(error: UiError?) {
        toast("qq授权失败，请稍后再试！")
    }

    override fun onCancel() {
        toast("qq授权失败取消")
    }

    /**
     * Gets a signed auth string from the server with AlipayApi(1), then hands it to loginAliPlay;
     * if data is null the flow just ends when the dialog is hidden.
     */
    private fun alipayLogin() {
        EasyHttp.get(this)
            .api(AlipayApi(1))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    showDialog("获得签名..")
                }

                override fun onSucceed(data: HttpData<String>?) {
                    val authInfo: String? = data?.getData()
                    if (authInfo != null) {
                        loginAliPlay(authInfo)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }
            })
    }

    /**
     * authV2 blocks until the user finishes the Alipay flow, so it runs on a new thread; the
     * result map goes to mHandler so the UI and bindThree are touched only on the main thread.
     */
    private fun loginAliPlay(authInfo: String) {
        val authRunnable = Runnable {
            val authTask = AuthTask(this@MySettingActivity)
            val result: Map<String, String> = authTask.authV2(authInfo, true)
            val msg = Message()
            // 支付宝授权结果
            msg.what = 112
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val authThread = Thread(authRunnable)
        authThread.start()
    }

    /**
     * Bound to the main looper explicitly, so messages are handled on the UI thread whichever
     * thread sends them.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                112 -> {
                    val result = AuthResult(msg.obj as Map<String?, String?>, true)
                    // Both the status and the result code must match for the openid to be bound
                    // with type 2; any other combination shows the failure toast.
                    if (TextUtils.equals(result.getResultStatus(), "9000")
                        && TextUtils.equals(result.getResultCode(), "200")
                    ) {
                        bindThree(result.alipayOpenId, 2)
                    } else {
                        toast("支付宝授权失败，请稍后再试")
                    }
                }
            }
        }
    }

    /**
     * Type 0, 1 or 2 picks WeChat, QQ or Alipay for the prompt text; an unknown type leaves the
     * name empty but still posts CancelBindInfoApi(type) on confirm.
     */
    private fun cancelBindInfo(type: Int) {
        val dev = when (type) {
            0 -> "微信"
            1 -> "QQ"
            2 -> "支付宝"
            else -> ""
        }
        MessageDialog.Builder(this@MySettingActivity).setMessage("您已绑定${dev}账号，是否确定解绑？")
            .setConfirm(getString(R.string.common_confirm))
            .setCancel(getString(R.string.common_cancel))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    EasyHttp.post(this@MySettingActivity)
                        .api(
                            CancelBindInfoApi(type)
                        )
                        .request(object : HttpCallback<HttpData<String?>>(this@MySettingActivity) {

                            override fun onStart(call: Call) {
                                showDialog("解绑定中...")
                            }

                            // Resets only the matching row and status field to 0 locally; user
                            // info is not refetched.
                            override fun onSucceed(result: HttpData<String?>?) {
                                super.onSucceed(result)
                                when (type) {
                                    0 -> {
                                        sb_weixing?.rightText = "未绑定"
                                        mUserInfoData?.bindWxStatus = 0
                                    }

                                    1 -> {
                                        sb_qq?.rightText = "未绑定"
                                        mUserInfoData?.bindQqStatus = 0
                                    }

                                    2 -> {
                                        sb_ali?.rightText = "未绑定"
                                        mUserInfoData?.bindAplipayStatus = 0
                                    }

                                    else -> {}
                                }
                            }

                            override fun onFail(e: Exception?) {
                                super.onFail(e)
                            }

                            override fun onEnd(call: Call) {
                                hideDialog()
                            }
                        })
                }

                override fun onCancel(dialog: BaseDialog?) {}
            }).show()
    }

    /**
     * Posts the third-party id with its type. In this class it is called only with 1 (QQ) and 2
     * (Alipay), so the WeChat row is updated only through getUserInfo.
     */
    private fun bindThree(authCode: String, type: Int) {
        // An empty id shows a toast and closes the screen without any request.
        if (authCode.isNullOrEmpty()) {
            toast("请检查网络是否正常")
            finish()
            return
        }
        EasyHttp.post(this)
            .api(
                BindThreeApi(type, authCode)
            )
            .request(object : HttpCallback<HttpData<LoginApi.LoginData?>>(this) {

                override fun onStart(call: Call) {
                    showDialog("绑定中...")
                }

                override fun onSucceed(result: HttpData<LoginApi.LoginData?>?) {
                    super.onSucceed(result)
                    if (type == 1) {
                        sb_qq?.rightText = "已绑定"
                        mUserInfoData?.bindQqStatus = 1
                    } else if (type == 2) {
                        sb_ali?.rightText = "已绑定"
                        mUserInfoData?.bindAplipayStatus = 1
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    // A failed bind also closes the settings screen after showing the error
                    // message.
                    finish()
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }
            })
    }


    /**
     * The request is keyed by the current user id from UserManager.
     */
    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(GetUserInfoApi(UserManager.getCurrUserId()))
            .request(object :
                HttpCallback<HttpData<UserInfoData?>>(this) {
                override fun onStart(call: Call?) {
                    super.onStart(call)
                    showDialog("获取用户信息..")
                }

                override fun onSucceed(data: HttpData<UserInfoData?>) {
                    // Saves the returned mobile for the next initData; the phone row on screen is
                    // not re-rendered here.
                    data.data?.mobile?.let { UserManager.saveUserPhone(it) }
                    isWeiXingLogin = false
                    // A null data field sets mUserInfoData to null, which disables the binding
                    // rows until another fetch succeeds.
                    mUserInfoData = data.data
                    showWorthMentioning()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    hideDialog()
                }
            })
    }

    /**
     * The QQ SDK's login result must be forwarded through onActivityResultData to reach this
     * listener; other request codes go only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // QQ 登录请求码
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this)
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun getAppUpdateHttp(type: String) {
        val pkName = this.packageName
        val versionCode: Int = this.packageManager.getPackageInfo(
            pkName, PackageManager.GET_CONFIGURATIONS
        ).versionCode
        EasyHttp.post(this)
            .api(
                UpdateApi(type, versionCode.toString())
            )
            .request(object :
                HttpCallback<HttpData<UpdateApi.Data?>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在检查更新...")
                }

                override fun onSucceed(data: HttpData<UpdateApi.Data?>) {
                    try {
                        val upData = data.data
                        if (upData == null) {
                            toast(R.string.update_no_update)
                        } else {
                            val serviceCode =
                                upData.number
                            val currentCode =
                                AppConfig.versionName
                            // The server's number is compared with AppConfig.versionName, and only
                            // a positive compareVersion result opens UpdateDialog, which is forced
                            // when updateStatus is 1.
                            if (compareVersion(serviceCode, currentCode) > 0) {
                                val builder = UpdateDialog.Builder(this@MySettingActivity)
                                    .setVersionName("新版本：" + upData.number)
                                    .setForceUpdate(upData.updateStatus == 1)
                                    .setUpdateLog(upData.content)
                                    .setDownloadUrl(upData.url)
                                    .setFileMd5("")
                                builder.show()
                            } else {
                                toast(R.string.update_no_update)
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while showing the error toast is caught too, so nothing thrown
                        // here escapes onSucceed.
                        try {
                            toast(e.message)
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }
            })
    }

    /**
     * Local state is cleared only after the server confirms the logout; on failure the user stays
     * on this screen, still logged in.
     */
    private fun toOutLogin() {
        EasyHttp.post(this).api(OutLoginApi()).request(object : HttpCallback<HttpData<String?>>(this) {
            override fun onStart(call: Call) {
                showDialog("正在退出登录...")
            }

            override fun onSucceed(data: HttpData<String?>) {
                // Disconnects RongIM and clears the saved phone before opening LoginActivity, then
                // asks MyActivityManager to finish activities, passing the LoginActivity class.
                RongIM.getInstance().logout()
                showDialog("已退出，请重新登录")
                UserManager.saveUserPhone("")
                startActivity(LoginActivity::class.java)
                MyActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)

            }

            override fun onEnd(call: Call) {
                hideDialog()
            }
        })
    }
    /**
     * Required by IUiListener; warning codes from the QQ SDK are ignored.
     */
    override fun onWarning(code: Int) {
    }

}
