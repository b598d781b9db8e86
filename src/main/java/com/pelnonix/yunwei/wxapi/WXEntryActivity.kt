/*
 * Receives WeChat authorization results and turns them into a login or an account binding. The SDK
 * delivers intents to onResp through handleIntent, called from initView and again from onNewIntent
 * when the activity is reused. A successful reply carries a code that getAccessToken exchanges for
 * an openid. Depending on UserManager.weiXingFrom, that openid is either stored in
 * AppApplication.WEI_XING_AUTHCODE or sent to bindThree. The failure paths of onResp,
 * getAccessToken and bindThree close the activity, and so does each successful end.
 */
package com.pelnonix.yunwei.wxapi

import android.content.Intent
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppApplication
import com.pelnonix.yunwei.home.model.BindThreeApi
import com.pelnonix.yunwei.home.model.LoginApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import okhttp3.Call
import timber.log.Timber

/**
 *  微信授权界面
 */
class WXEntryActivity : AppActivity(), IWXAPIEventHandler {

  /**
   * Created on first use, which is the handleIntent call in initView.
   */
  private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true) }
  /**
   * Nullable lookup, so the status text is set only when the layout contains tv_name.
   */
  private val tv_name by lazy { findViewById<TextView?>(R.id.tv_name) }

  override fun getLayoutId(): Int = R.layout.activity_three_login

  override fun initView() {
    supportActionBar?.hide()
    // The SDK reads the launching intent and calls back onReq or onResp on this handler.
    wxApi.handleIntent(intent, this)
  }

  override fun initData() {
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    // Storing the new intent keeps getIntent in step with the one just handled.
    setIntent(intent)
    wxApi.handleIntent(intent, this)
  }

  override fun onReq(baseResp: BaseReq?) {
    Timber.d("weixng--baseResp  $baseResp}")
  }

  override fun onResp(baseResp: BaseResp) {
    // Cancel and denial show a failure toast and close; any other non-OK code closes with no
    // message.
    when (baseResp.errCode) {
      BaseResp.ErrCode.ERR_USER_CANCEL -> {
        toast("授权失败")
        finish()
      }

      BaseResp.ErrCode.ERR_AUTH_DENIED -> {
        toast("授权失败")
        finish()
      }

      BaseResp.ErrCode.ERR_OK -> {
        tv_name?.text = "微信登录中.."
        // A successful result is treated as a SendAuth.Resp, and its code is what getAccessToken
        // exchanges.
        val code = (baseResp as SendAuth.Resp).code
        Timber.d("weixng--BaseResp  received}")
        getAccessToken(code)
      }

      else -> {
        finish()
      }
    }
  }

  /**
   * 获取access_token
   * @param code String
   */
  private fun getAccessToken(code: String) {
    // The dialog covers the request from onStart to onEnd; any failure toasts the message and
    // closes.
    EasyHttp.get(this)
      .api(AccessTokenApi(code))
      .request(object : HttpCallback<AccessTokenApi.Data>(this) {

        override fun onStart(call: Call) {
          showDialog("正在获取用户信息...")
        }

        override fun onEnd(call: Call) {
          hideDialog()
        }

        override fun onSucceed(result: AccessTokenApi.Data?) {
          super.onSucceed(result)
          if (result == null) {
            toast("授权失败")
            finish()
            return
          }
          // When the flow started from the login screen, the openid is stored in
          // AppApplication.WEI_XING_AUTHCODE and the activity closes without binding.
          if (UserManager.weiXingFrom == "LoginActivity") {
            AppApplication.WEI_XING_AUTHCODE = result.openid
            finish()
            return
          }
          // Otherwise the openid is bound to the current account; bindThree rejects a null or
          // empty one.
          bindThree(result.openid)
        }

        override fun onFail(e: Exception?) {
          super.onFail(e)
          toast(e?.message)
          finish()
        }
      })


  }

  /**
   *   0 微信授权
   */
  internal fun bindThree(authCode: String?) {
    // A null or empty openid ends the flow here, before any request is sent.
    if (authCode.isNullOrEmpty()) {
      toast("请检查网络是否正常")
      finish()
      return
    }
    EasyHttp.post(this)
      .api(BindThreeApi(0, authCode))
      .request(object : HttpCallback<HttpData<LoginApi.LoginData>>(this) {

        override fun onStart(call: Call) {
          showDialog("微信登录中...")
        }

        override fun onEnd(call: Call) {
          hideDialog()
        }

        override fun onSucceed(result: HttpData<LoginApi.LoginData>?) {
          super.onSucceed(result)
          toast("微信授权成功！")
          // The activity closes one second after the success toast rather than at once.
          postDelayed({ finish() }, 1000)
        }

        override fun onFail(e: Exception?) {
          super.onFail(e)
          toast(e?.message)
          finish()
        }
      })
  }


  /**
   * 获取用户信息
   * @param access String
   * @param openid String
   */
  private fun getUserInfo(access: String, openid: String) {
    // Fetches the profile as a raw string; a failure only hides the dialog and toasts, without
    // closing.
    EasyHttp.get(this).api(UserInfoApi(access, openid))
      .request(object : HttpCallback<String>(this) {

        override fun onStart(call: Call) {
        }

        override fun onEnd(call: Call) {
          hideDialog()
        }

        override fun onSucceed(result: String?) {
          super.onSucceed(result)
        }

        override fun onFail(e: Exception?) {
          super.onFail(e)
          hideDialog()
          toast(e?.message)
        }
      })
  }

}
