/*
 * Shows a check detail screen where tapping the time icon opens a date picker that starts at the
 * current date. The chosen date is written into the time text as year-month-day.
 */
package com.pelnonix.yunwei.modules.hospital.ui

import android.os.Bundle
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.HospitalActivityCheckDetailBinding
import com.pelnonix.yunwei.ext.showTimePickerDialog
import com.pelnonix.yunwei.modules.hospital.viewmodel.CheckDetailViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CheckDetailActivity : BaseActivity<CheckDetailViewModel, HospitalActivityCheckDetailBinding>(R.layout.hospital_activity_check_detail) {
    companion object {}

    override fun initView(savedInstanceState: Bundle?) {
            mBinding.apply {
                setNoRepeatClick(ivTime) {
                    if (it == ivTime) {
                        // The view check keeps this handler acting only on ivTime.
                        // Calendar.getInstance() is the current moment, so the picker opens on
                        // today.
                        this@CheckDetailActivity.showTimePickerDialog(initialDate = Calendar.getInstance(), onTimeSelected = { date ->
                            date?.apply {
                                // A null date leaves the text unchanged. Otherwise the pattern
                                // gives a four-digit year, two-digit month and two-digit day
                                // joined by hyphens.
                                tvTime.text =
                                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)
                            }
                        })
                    }
                }
            }
    }
}
