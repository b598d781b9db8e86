/*
 * Lets the signed-in user set a new password. Two password fields and the confirm button are
 * registered with InputTextManager, and a tap on the button compares both entries before posting
 * ResetPasswordApi with the new one. On success the app opens LoginActivity in a new task and
 * calls MyActivityManager.finishAllActivities with LoginActivity's class. On failure the button
 * shows its error state for 1500 ms. The button's background is picked once in initData from the
 * stored pregnantStatus value.
 */
package com.pelnonix.yunwei.my

import android.content.Intent
import android.view.View
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.PasswordEditText
import com.hjq.widget.view.SubmitButton
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.InputTextManager
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.ResetPasswordApi
import com.pelnonix.yunwei.setHitSize
import okhttp3.Call

class ChangePasswordActivity :AppActivity() {
    private val et_new_password : PasswordEditText? by lazy {
        findViewById(R.id.et_new_password)
    }
    /**
     * Despite its id, this field holds the repeated password that resetPassword compares against
     * et_new_password.
     */
    private val et_login_phone : PasswordEditText? by lazy {
        findViewById(R.id.et_login_phone)
    }
    val commitView :SubmitButton? by lazy {
        findViewById(R.id.st_confirm)
    }
    /**
     * Read lazily on first access and then kept for the activity's lifetime, so a change in
     * UserManager afterwards does not recolor the button.
     */
    private val pregnantStatus:Int by lazy {
        UserManager.getUserPregnantStatus()
    }

    override fun getLayoutId(): Int {
       return (R.layout.activity_change_password)
    }

    override fun initView() {
        setOnClickListener(commitView)

        et_new_password?.let { it.setHitSize("请输入新的密码", 16) }
        et_login_phone?.let { it.setHitSize("请再次输入密码", 16) }

        commitView?.let {
            InputTextManager.with(this)
                .addView(et_new_password)
                .addView(et_login_phone)
                .setMain(it)
                .build()
        }
    }

    override fun initData() {
        showBtnUi()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == commitView){
           resetPassword()
            return
        }
    }
    private fun resetPassword() {
        // Exact string comparison with no trimming, so "abc" and "abc " count as different and the
        // request is not sent.
        if (et_new_password?.text.toString() != et_login_phone?.text.toString()) {
            toast("两次输入的密码不一致")
            return
        }
        EasyHttp.post(this)
            .api(ResetPasswordApi(et_new_password?.text.toString()))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    commitView?.showProgress()
                }
                override fun onSucceed(data: HttpData<String>) {
                    toast("已重置密码，请重新登录")
                    val intent = Intent(application, LoginActivity::class.java)
                    // The activity is started from the application context, which Android only
                    // allows with FLAG_ACTIVITY_NEW_TASK.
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

    fun showBtnUi() {
        // A value of 0 gives the blue selector and 2 the green one; any other value, including 1,
        // gets the default selector.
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
