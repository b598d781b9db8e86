/*
 * Form screen for filling in the pregnancy profile after a state has been picked. The state
 * arrives as an intent extra and is stored in the view model. Each tapped row opens a picker or
 * dialog, and the result is written into the view model's observable fields. Height, weight and
 * baby count each set both a raw value and a display text. The submit button shows loading and
 * calls addPregnant. Its callback hides the loading, opens the code login screen and finishes this
 * one.
 */
package com.pelnonix.yunwei.modules.file.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ktx.immersionBar
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showRequestLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FileActivityCompleteFileBinding
import com.pelnonix.yunwei.ext.hideKeyboardIfVisible
import com.pelnonix.yunwei.ext.showBabyNumDialog
import com.pelnonix.yunwei.ext.showCalculateDueDateDialog
import com.pelnonix.yunwei.ext.showDueDateDialog
import com.pelnonix.yunwei.ext.showHeightPicker
import com.pelnonix.yunwei.ext.showWeightPicker
import com.pelnonix.yunwei.modules.file.viewmodel.CompleteFileViewModel
import com.pelnonix.yunwei.modules.login.ui.CodeLoginActivity
import java.text.SimpleDateFormat
import java.util.Locale
import util.formatDate

class CompleteFileActivity :
    BaseActivity<CompleteFileViewModel, FileActivityCompleteFileBinding>(R.layout.file_activity_complete_file) {

    companion object {
        /**
         * pregnantState is the status code chosen on the previous screen: 0, 1 or 2.
         */
        fun start(context: Context, pregnantState: Int?) {
            val intent = Intent(context, CompleteFileActivity::class.java)
            intent.putExtra("choose_pregnant_state", pregnantState)
            context.startActivity(intent)
        }
    }

    override fun initImmersionBar() {
        immersionBar {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.common_ffffff)
            navigationBarColor(R.color.common_ffffff)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        // -1 is the fallback when the extra is missing. getIntExtra returns a plain Int, so the
        // safe call only covers a null intent.
        val pregnantState = intent?.getIntExtra("choose_pregnant_state", -1)
        mViewModel.choosePregnantState.set(pregnantState)

        // All these views share the one click handler below, which picks a branch by comparing the
        // clicked view with each binding view.
        val views = arrayOf(
            mBinding.clChildbirthDate,
            mBinding.tvChildbirthTip,
            mBinding.realNameEdit,
            mBinding.clPregnantInfo,
            mBinding.clHeight,
            mBinding.clWeight,
            mBinding.btnExperience
        )

        // The keyboard is hidden on every tap, so the height and weight pickers need no separate
        // call.
        setNoRepeatClick(*views) {
            //隐藏键盘
            hideKeyboardIfVisible(this)
            if (it == mBinding.clChildbirthDate) {
                //隐藏键盘
                hideKeyboardIfVisible(this)
                // Only a non-null picked date is stored, formatted as yyyy-MM-dd in the device
                // locale.
                showDueDateDialog { date ->
                    if (date != null) {
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        ).apply {
                            mViewModel.childbirthDate.set(this.format(date))
                        }
                    }
                }
            } else if (it == mBinding.tvChildbirthTip) {
                //隐藏键盘
                hideKeyboardIfVisible(this)
                // This dialog computes the due date for the user, and its result is formatted with
                // the formatDate extension.
                showCalculateDueDateDialog { date ->
                    mViewModel.childbirthDate.set(date.formatDate())
                }
            } else if (it == mBinding.clPregnantInfo) {
                //隐藏键盘
                hideKeyboardIfVisible(this)
                // The dialog index is zero-based, so picking the first option (index 0) stores a
                // baby count of 1.
                showBabyNumDialog({ index, selectText ->
                    mViewModel.babyNum.set(index + 1)
                    mViewModel.babyNumText.set(selectText)
                })
            } else if (it == mBinding.clHeight) {
                // The raw height is stored, plus a label with the unit; a picked 165 becomes
                // "165cm".
                showHeightPicker {
                    mViewModel.frontHeight.set(it)
                    mViewModel.frontHeightText.set("${it}cm")
                }
            } else if (it == mBinding.clWeight) {
                // The weight gets the same treatment; a picked 55.5 becomes "55.5kg".
                showWeightPicker {
                    mViewModel.frontWeight.set(it)
                    mViewModel.frontWeightText.set("${it}kg")
                }
            } else if (it == mBinding.btnExperience) {
                //隐藏键盘
                hideKeyboardIfVisible(this)
                // Loading is shown before the request and is dismissed only inside the addPregnant
                // callback.
                showRequestLoading(this)
                mViewModel.addPregnant {
                    dismissLoading()
                    CodeLoginActivity.startFinishing(this)
                    finish()
                }
            }
        }
    }
}
