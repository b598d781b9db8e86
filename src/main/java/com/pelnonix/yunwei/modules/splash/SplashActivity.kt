/*
 * Launch screen that first makes sure the privacy prompt has been accepted, then asks
 * SplashViewModel.getToken which of two paths to take. Both paths run initSdk and wait for
 * getCodeCountDown before opening MainActivity (first callback) or CodeLoginActivity (second
 * callback) and finishing. If the prompt was never accepted, PrivacyActivity is shown for a
 * result, and only a confirmation there reaches the same flow; otherwise the splash closes.
 */
package com.pelnonix.yunwei.modules.splash

import com.pelnonix.yunwei.BuildConfig
import android.content.Intent
import android.os.Bundle
import android.util.Log
import ble.BleConnectionManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.base.BaseVMActivity
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.manager.cache.MemoryCacheManager
import com.pelnonix.yunwei.modules.dialog.PrivacyActivity
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.splash.viewmodel.SplashViewModel
import com.tencent.bugly.Bugly

class SplashActivity : BaseVMActivity<SplashViewModel>(R.layout.activity_splash) {

    override fun initImmersionBar() {
        // Hides the status bar and makes it transparent so the splash layout fills the whole
        // screen.
        ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
            transparentStatusBar()
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The token check and SDK setup wait until the privacy flag is set, whether here or after
        // PrivacyActivity returns.
        if (!UserConfig.isShowPrivacy) {
            startActivityForResult(
                Intent(this, PrivacyActivity::class.java), 10
            )
        } else {
            mViewModel.getToken({
                initSdk()
                mViewModel.getCodeCountDown {
                    MainActivity.start(this)
                    finish()
                }
            }, {
                initSdk()
                mViewModel.getCodeCountDown {
                    CodeLoginActivity.start(this)
                    finish()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 10) {
            // Missing result data or a missing extra both count as declined.
            val isPressSure = data?.getBooleanExtra("is_press_sure", false) ?: false
            if (isPressSure) {
                // Stored so later launches skip the prompt and go straight to getToken.
                UserConfig.isShowPrivacy = true
                mViewModel.getToken({
                    initSdk()
                    mViewModel.getCodeCountDown {
                        MainActivity.start(this)
                        finish()
                    }
                }, {
                    initSdk()
                    mViewModel.getCodeCountDown {
                        CodeLoginActivity.start(this)
                        finish()
                    }
                })
            } else {
                finish()
            }
        }
    }

    /**
     * Runs only after privacy acceptance in both entry paths; the BLE manager and memory cache are
     * handed application-wide contexts rather than this activity.
     */
    fun initSdk() {
        //初始化蓝牙
        BleConnectionManager.ins.init(application)
        //内存缓存
        MemoryCacheManager.ins.init(applicationContext)
        //bugly 初始化
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        if (BuildConfig.DEBUG) {
            Log.d("Log", "init sdk ")
        }
    }
}
