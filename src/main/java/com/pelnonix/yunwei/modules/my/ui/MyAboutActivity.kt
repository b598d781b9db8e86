/*
 * Shows the about screen, where tapping the user agreement or privacy policy text opens that page
 * in WebActivity with a matching title.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.os.Bundle
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivityAboutBinding
import com.pelnonix.yunwei.modules.my.viewmodel.MySetViewModel
import com.pelnonix.yunwei.modules.web.WebActivity
import android.view.View

class MyAboutActivity : BaseActivity<MySetViewModel, MyActivityAboutBinding>(R.layout.my_activity_about) {

    companion object {}

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.run {
            // Both views are looked up by id from the binding root, and the click handler below
            // compares against these same references.
            val tvUserAgreement = root.findViewById<View>(R.id.tv_user_agreement)
            val tvPrivacy = root.findViewById<View>(R.id.tv_privacy)
            // One handler serves both views and receives the view that was clicked.
            setNoRepeatClick(
                tvUserAgreement,
                tvPrivacy,
            ) {
                when (it) {
                    tvUserAgreement -> {
                        WebActivity.launcher.start(this@MyAboutActivity, "https://h5.app.example/service", "用户协议")
                    }
                    tvPrivacy -> {
                        WebActivity.launcher.start(this@MyAboutActivity, "https://h5.app.example/privacy", "隐私政策")
                    }
                }
            }
        }
    }

}
