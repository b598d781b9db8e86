/*
 * Information step shown before account cancellation: tapping tvSure opens MyCancelAccountActivity
 * on top of this screen, which stays in the back stack, so backing out of the cancel screen
 * returns here.
 */
package com.pelnonix.yunwei.modules.my.ui

import android.os.Bundle
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.MyActivityCancelAccountInfoBinding
import com.pelnonix.yunwei.modules.my.viewmodel.MyCancelAccountInfoViewModel
import android.content.Context
import android.content.Intent

class MyCancelAccountInfoActivity : BaseActivity<MyCancelAccountInfoViewModel,MyActivityCancelAccountInfoBinding>(R.layout.my_activity_cancel_account_info) {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCancelAccountInfoActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.apply {
            setNoRepeatClick(tvSure) {
                when(it) {
                    tvSure -> MyCancelAccountActivity.start(this@MyCancelAccountInfoActivity)
                }
            }
        }
    }
}
