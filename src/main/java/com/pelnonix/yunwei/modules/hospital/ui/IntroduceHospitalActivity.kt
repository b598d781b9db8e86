/*
 * Shows the details of one hospital. The id arrives as an Intent extra set by start, and the view
 * model is asked to load it while a loading dialog is shown. A listener on the app bar reacts to
 * its collapse offset. Both request callbacks hide the dialog, and the second one also closes the
 * screen.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HospitalActivityIntroduceBinding
import com.pelnonix.yunwei.modules.hospital.viewmodel.IntroduceViewModel
import app.ui.callbacks.ViewClickHandler
import hospital.listeners.IntroduceAppBarListener

class IntroduceHospitalActivity :
    BaseActivity<IntroduceViewModel, HospitalActivityIntroduceBinding>(R.layout.hospital_activity_introduce) {
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            navigationBarColor(R.color.transparent)
            // titleBar lets ImmersionBar fit the toolbar below the status bar.
            titleBar(mBinding.toolbar)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        with(mBinding) {
            toolbar.setNavigationOnClickListener(ViewClickHandler(this@IntroduceHospitalActivity, 5))
            appBar.addOnOffsetChangedListener(IntroduceAppBarListener(mBinding, this@IntroduceHospitalActivity))
            // May be null, since start accepts a null id.
            val hospitalId = intent.getStringExtra("hospital_id")
            showLoading("请求网络中")
            mViewModel.getHospitalByIdForApp(hospitalId, {
                dismissLoading()
            }, {
                dismissLoading()
                finish()
            })
        }
    }

    companion object {
        fun start(context: Context, hospitalId: String?) {
            val intent = Intent(context, IntroduceHospitalActivity::class.java)
            // The key must match the one read in initView.
            intent.putExtra("hospital_id", hospitalId)
            context.startActivity(intent)
        }
    }
}
