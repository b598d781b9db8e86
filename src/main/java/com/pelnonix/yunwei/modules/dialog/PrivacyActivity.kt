/*
 * Shows the privacy consent dialog: a fixed notice with agree and disagree buttons. Each of the
 * two agreement titles appears twice in the notice, and all four places are made clickable spans.
 * Both buttons write is_press_sure into the launching intent, return it with result code 10 and
 * finish. The caller tells the choice apart only by that boolean. The back key is ignored.
 */
package com.pelnonix.yunwei.modules.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.ActivityDialogPrivacyBinding
import com.pelnonix.yunwei.modules.dialog.viewmodel.PrivacyViewModel
import span.PrivacyPolicyFooterSpan
import span.PrivacyPolicySpan
import span.UserAgreementFooterSpan
import span.UserAgreementSpan

class PrivacyActivity : BaseActivity<PrivacyViewModel, ActivityDialogPrivacyBinding>(R.layout.activity_dialog_privacy) {

    /**
     * 初始化沉浸式
     */
    override fun initImmersionBar() {
        immersionBar {
            transparentBar()
        }
    }

    override fun onBackPressed() {}

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.apply {
            tvContent.apply {
                // LinkMovementMethod lets the TextView pass taps to the clickable spans. The
                // transparent highlight hides the tap flash.
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = resources.getColor(R.color.transparent)
            }

            // Every span offset below depends on this exact wording, so editing the text means
            // recomputing all eight numbers.
            val spanText = SpannableString(
                "亲爱的用户，您好！感谢您信任并使用晨曦产品请您务必谨慎阅读并充分理解《用户服务协议》和《隐私政策》，为了便于您理解特此向您说明：\n" +
                        "1、我们会根据您使用服务的具体功能需要，收集必要的用户信息(包括手机号、设备信息、地理位置等)或取得必要的授权(文件读取权限、文件写入权限等)。\n" +
                        "2、您拒绝或撤回授权同意会影响您使用我们提供的基本业务功能。\n" +
                        "3、未经您同意，我们不会从第三方获取，共享或对外提供您的信息。如您同意以上协议内容，请点击“同意”并开始使用我们的产品和服务。\n" +
                        "您可在app内“我的”页面随时查看《用户服务协议》和《隐私政策》的详细内容。"
            )
            // Footer offsets count back from the end. The last six characters follow the closing
            // 》, so 《隐私政策》 runs from length-12 to length-6, and 和 plus the eight-character
            // 《用户服务协议》 give length-21 to length-13.
            val yonghu_start = spanText.length - 21
            val yonghu_end = spanText.length - 13
            val yinsi_start = spanText.length - 12
            val yinsi_end = spanText.length - 6
            val spanOne = PrivacyPolicySpan(this@PrivacyActivity)
            val spanTwo = PrivacyPolicyFooterSpan(this@PrivacyActivity)
            val spanThree = UserAgreementSpan(this@PrivacyActivity)
            val spanFour = UserAgreementFooterSpan(this@PrivacyActivity)
            // Head offsets are fixed indices. Thirty-four characters precede 《用户服务协议》 (34 to 42),
            // then comes 和 at 42, then 《隐私政策》 from 43 to 49.
            spanText.setSpan(spanOne, 43, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE) //《隐私政策》
            spanText.setSpan(spanTwo, yinsi_start, yinsi_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)  //文末《隐私政策》
            spanText.setSpan(spanThree, 34, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)  //《用户服务协议》
            spanText.setSpan(spanFour, yonghu_start, yonghu_end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)   //文末《用户服务协议》
            tvContent.text = spanText

            setNoRepeatClick(tvSure, tvCancel) {
                when (it) {
                    // Both branches reuse the launching intent as result data, so any extras it
                    // arrived with also go back to the caller.
                    tvSure -> {//同意
                        intent.putExtra("is_press_sure", true)
                        setResult(10, intent)
                        finish()
                    }
                    tvCancel -> {//不同意
                        intent.putExtra("is_press_sure", false)
                        setResult(10, intent)
                        finish()
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the scale-and-fade animation replaces the default close
        // transition.
        overridePendingTransition(R.anim.scale_alpha_in, R.anim.scale_alpha_out)
    }
}
