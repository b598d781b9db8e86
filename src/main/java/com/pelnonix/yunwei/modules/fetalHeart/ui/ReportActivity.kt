/*
 * Opens a report for one measurement record. start() puts the record id into the intent and
 * launches the activity. initView reads the id back, shows a loading indicator and asks
 * ReportViewModel for the report detail. It then passes that detail to downLoadPDFByOkhttp along
 * with two callbacks.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.fetal.callbacks.ActivityTaskRunnable
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FetalActivityReportBinding
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.ReportViewModel

class ReportActivity : BaseActivity<ReportViewModel, FetalActivityReportBinding>(R.layout.fetal_activity_report) {
    companion object Launcher {
        private const val EXTRA_RECORD_ID = "extra_record_id"

        /**
         * recordId may be null; it is stored as given, so getStringExtra returns null and that
         * null reaches the view model unchanged.
         */
        fun start(context: Context, recordId: String?) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(EXTRA_RECORD_ID, recordId)
            context.startActivity(intent)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val binding = mBinding
        val recordId = intent.getStringExtra(EXTRA_RECORD_ID)  //测量id
        // The indicator is opened before the request starts; in this file only the second callback
        // passed to downLoadPDFByOkhttp closes it.
        showLoading(this, "")
        mViewModel.getReportDetailForApp(recordId) {
            mViewModel.downLoadPDFByOkhttp(it, {
                // runOnUiThread hands the task built from the downloaded result to the main
                // thread, whichever thread the callback runs on.
                runOnUiThread(ActivityTaskRunnable(this, it, 1))
            }, { dismissLoading() })
        }
    }


}
