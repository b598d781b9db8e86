/*
 * Lets the user pick one of three states and passes its code to the next screen: 1 for tvPregnant,
 * 0 for tvBeiYun, 2 for tvHaveBB. These codes match the pregnantStatus values. The
 * is_pregnant_state extra picks the target. When it is true, MyCompleteFileActivity opens with the
 * code and this screen finishes. Otherwise CompleteFileActivity opens and this screen stays on the
 * back stack.
 */
package com.pelnonix.yunwei.modules.file.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FileActivityPregnantStateBinding
import com.pelnonix.yunwei.modules.file.viewmodel.PregnantStateViewModel
import com.pelnonix.yunwei.modules.my.ui.MyCompleteFileActivity

class PregnantStateActivity :
    BaseActivity<PregnantStateViewModel, FileActivityPregnantStateBinding>(R.layout.file_activity_pregnant_state) {

    companion object {
        /** isPregnantState: opened from the profile to change the state, which goes on to the full profile form. */
        fun start(context: Context, isPregnantState: Boolean) {
            context.startActivity(Intent(context, PregnantStateActivity::class.java).apply {
                putExtra("is_pregnant_state", isPregnantState)
            })
        }
    }

    override fun initImmersionBar() {
        immersionBar {
            statusBarDarkFont(true)
            transparentStatusBar()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        //是否是孕育状态
        val isPregnantState = intent?.getBooleanExtra("is_pregnant_state", false)

        val views = arrayOf(
            mBinding.tvPregnant,
            mBinding.tvBeiYun,
            mBinding.tvHaveBB
        )

        // All three views share one handler; the clicked view picks which fixed code is sent.
        setNoRepeatClick(*views) {
            if (it == mBinding.tvPregnant) {
                // isPregnantState is nullable only because of intent?., and == true treats null
                // the same as false.
                if (isPregnantState == true) {
                    MyCompleteFileActivity.startWithPregnantState(this, 1)
                    finish()
                } else
                    CompleteFileActivity.start(this, 1)
            } else if (it == mBinding.tvBeiYun) {
                if (isPregnantState == true) {
                    MyCompleteFileActivity.startWithPregnantState(this, 0)
                    finish()
                } else
                    CompleteFileActivity.start(this, 0)
            } else if (it == mBinding.tvHaveBB) {
                if (isPregnantState == true) {
                    MyCompleteFileActivity.startWithPregnantState(this, 2)
                    finish()
                } else
                    CompleteFileActivity.start(this, 2)
            }
        }
    }
}
