/*
 * Shows a dialog-style screen whose message and button labels come from intent extras. The
 * dialog_position_active extra decides where the confirm button leads. Cancel, and confirm with
 * value 1 or 2, set result code 10 with the incoming intent and then finish. Each finish plays the
 * scale-and-fade animation.
 */
package com.pelnonix.yunwei.modules.dialog

import android.os.Bundle
import androidx.core.view.isVisible
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.ActivityDialogBuyServiceBinding
import com.pelnonix.yunwei.modules.dialog.viewmodel.BuyServiceViewModel
import com.pelnonix.yunwei.modules.mall.ui.GoodsListActivity
import com.pelnonix.yunwei.modules.my.ui.MyCompleteFileActivity

class BuyServiceActivity : BaseActivity<BuyServiceViewModel, ActivityDialogBuyServiceBinding>(R.layout.activity_dialog_buy_service) {

    /**
     * 初始化沉浸式
     */
    override fun initImmersionBar() {
        immersionBar {
            transparentBar()
        }
    }

    /**
     * Left empty so the back key cannot dismiss the dialog without a button choice.
     */
    override fun onBackPressed() {}

    override fun initView(savedInstanceState: Bundle?) {
        val title = intent?.getStringExtra("dialog_title")
        val cancel = intent?.getStringExtra("dialog_cancel")
        val sure = intent?.getStringExtra("dialog_sure")
        // This is 0 when the extra is missing. Any value other than 1 or 2 leaves the confirm tap
        // with no effect.
        val positiveActive = intent?.getIntExtra("dialog_position_active", 0)
        val serviceType = intent?.getIntExtra("service_type", 0)

        mBinding.apply {
            // With no confirm label, the confirm button and its separator are hidden, so only
            // cancel remains.
            if (sure.isNullOrEmpty()) {
                tvSure.isVisible = false
                separatorView.isVisible = false
            }
            tvServiceDesc.text = title
            tvCancel.text = cancel
            tvSure.text = sure

            setNoRepeatClick(
                tvCancel,
                tvSure
            ) {
                when (it) {
                    tvCancel -> {
                        setResult(10, intent)
                        finish()
                    }
                    tvSure -> {
                        if (positiveActive == 1) {
                            // Opens the goods list for the given service type, which is 0 when
                            // that extra was absent.
                            GoodsListActivity.launcher.start(this@BuyServiceActivity, serviceType)
                            // The result is set after the next screen starts but before finish, so
                            // the caller still receives code 10.
                            setResult(10, intent)
                            finish()
                        } else if (positiveActive == 2) {
                            MyCompleteFileActivity.launcher.start(this@BuyServiceActivity)
                            setResult(10, intent)
                            finish()
                        }
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so this closing animation replaces the default transition.
        overridePendingTransition(R.anim.scale_alpha_in, R.anim.scale_alpha_out)
    }
}
