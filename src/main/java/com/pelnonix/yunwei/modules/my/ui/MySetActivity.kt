/*
 * Settings screen that sends taps on five rows either to other screens or to async actions on the
 * view model. One shared click handler compares the clicked view against each row. The version row
 * shows a loading indicator and asks the view model for the newest package. It opens the update
 * screen only when a download URL comes back, and otherwise shows an "already latest" toast.
 * Logout asks for confirmation first, then calls the view model and returns to the main screen.
 * Each async path dismisses the loading indicator it showed.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showDialog
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivitySetBinding
import com.pelnonix.yunwei.modules.dialog.UpdateActivity
import com.pelnonix.yunwei.modules.main.MainActivity
import com.pelnonix.yunwei.modules.my.viewmodel.MySetViewModel

/**
 * 设置页
 */
class MySetActivity : BaseActivity<MySetViewModel, MyActivitySetBinding>(R.layout.my_activity_set) {
    /**
     * Launches the screen with no extras, so it needs nothing in the intent.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MySetActivity::class.java))
        }
    }

    /**
     * Fits content to the system windows so it does not sit under the status bar, with dark status
     * icons on a white bar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.white)
            navigationBarColor(R.color.white)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = mBinding
        // The handler is shared by all five rows, and the when branches below pick the action by
        // comparing the clicked view with each binding view.
        setNoRepeatClick(
            binding.tvModifyPwd,
            binding.tvAbout,
            binding.tvVersion,
            binding.tvLogout,
            binding.tvCancelAccount
        ) {
            when (it) {
                // Passing isLoginMobile = true makes the password screen fill in and lock the
                // logged-in user's mobile number.
                binding.tvModifyPwd -> MySetPwdActivity.start(this, isLoginMobile = true)
                binding.tvAbout -> startActivity(Intent(this, MyAboutActivity::class.java))
                binding.tvVersion -> {
                    showLoading("")
                    // The first lambda gets the update info and the second runs otherwise; both
                    // must dismiss the loading shown just before, or it stays on screen.
                    mViewModel.getNewApk({
                        dismissLoading()
                        val updateInfo = it
                        val forceStatus = updateInfo?.forceStatus

                        val updateContent = updateInfo?.updateDesc ?: ""
                        val updateVersionName = updateInfo?.version ?: ""
                        val apkUrl = updateInfo?.apkUrl

                        // The update screen opens only for a non-empty apkUrl; with null info or
                        // an empty URL, only the loading is dismissed.
                        if (!apkUrl.isNullOrEmpty()) {
                            updateContent.isNotEmpty()
                            UpdateActivity.start(this, updateInfo)
                        }
                    }, {
                        dismissLoading()
                        Toast.makeText(
                            applicationContext,
                            "已经是最新版本",
                            Toast.LENGTH_SHORT
                        ).show()

                    })

                }
                binding.tvLogout -> {
                    // The cancel action is an empty lambda, so choosing it only closes the dialog.
                    showDialog(
                        "确定要退出登录吗？",
                        "温馨提示",
                        "退出",
                        {
                            showLoading("")
                            // After logout completes, this screen finishes, so back navigation
                            // from the main screen cannot return to settings.
                            mViewModel.logout {
                                dismissLoading()
                                MainActivity.start(this)
                                finish()
                            }
                        },
                        "取消",
                        {},
                        resources.getColor(R.color.theme)
                    )
                }
                binding.tvCancelAccount -> MyCancelAccountInfoActivity.start(this)
            }
        }
        // Set after the click wiring, overriding whatever text the layout gives the version row.
        binding.tvVersion.text = "v2.1.30"
    }
}
