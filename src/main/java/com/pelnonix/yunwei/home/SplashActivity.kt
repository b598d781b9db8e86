/*
 * Shows a full-screen splash for one second and then routes the user by stored login data. If
 * there is no phone number, the user goes to login. Otherwise the stored token is added as a
 * request header, and the stored user status picks home, status settings or login. initView clears
 * a shared authorization code field before it schedules the routing, and the delayed task closes
 * the splash after the next screen starts. initActivity closes a repeated launcher start when a
 * task already exists, and back presses are ignored.
 */
package com.pelnonix.yunwei.home

import android.content.Intent

import androidx.appcompat.widget.AppCompatTextView

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.BaseActivity
import com.hjq.http.EasyConfig
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppApplication
import com.pelnonix.yunwei.home.fragment.HomeFragment
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.login.StatusSettingsActivity
import com.pelnonix.yunwei.manager.UserManager

/**
 * 闪屏页
 */
class SplashActivity : AppActivity() {

    private val iv_splash_name by lazy {
        findViewById<AppCompatTextView>(R.id.iv_splash_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun initView() {
        initSp()
        // The phone number is read now rather than when the timer fires, so a change during the
        // one-second wait is not seen.
        val userPhone = UserManager.getUserPhone()
        postDelayed({
            if (userPhone.isNullOrEmpty()) {
                // 用户未登录
                startActivity(LoginActivity::class.java)
            } else {
                // The header is set only for users with a phone number, and a null token is sent
                // as an empty value rather than left out.
                EasyConfig.getInstance()
                    .addHeader("lj-token", UserManager.getToken() ?: "")
                // Status 0 opens home, status 1 opens status settings with empty strings and 0,
                // and any other value falls back to login.
                when (UserManager.getUserStatus()) {
                    0 -> {
                        HomeActivity.start(context, HomeFragment::class.java)
                    }
                    1 -> {
                        // 用户信息未完善
                        StatusSettingsActivity.start(this as BaseActivity, "", "", 0)
                    }
                    else -> {
                        startActivity(LoginActivity::class.java)
                    }
                }
            }
            // Runs after every branch, so the splash never stays on the back stack behind the next
            // screen.
            finish()
        }, 1000)
    }

    private fun initSp() {
        AppApplication.WEI_XING_AUTHCODE = ""
    }

    /**
     * 初始化沉浸式状态栏
     */
    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig()
            // 隐藏状态栏和导航栏
            .hideBar(BarHide.FLAG_HIDE_BAR)
    }

    /**
     * 初始化 Activity
     */
    override fun initActivity() {

        // 已有任务在运行时，从桌面再次启动则直接关闭
        if (!isTaskRoot) {
            val intent = intent
            // A launcher start of a task that already has a root closes this new splash before
            // base setup, so the running task shows instead.
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                finish()
                return
            }
        }
        super.initActivity()
    }

    /**
     * Left empty so back cannot leave the splash before the delayed routing runs.
     */
    override fun onBackPressed() {
    }

    override fun initData() {
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
