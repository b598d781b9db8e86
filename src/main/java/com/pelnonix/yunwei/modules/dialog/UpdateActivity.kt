/*
 * Shows an app-update prompt for an AppVersion passed in the launching Intent, and on confirmation
 * downloads and installs the APK. start puts the version in the "app_version" extra, and initView
 * reads it back to fill the text and choose between the optional pair of buttons and the single
 * forced button. A confirm click checks the button label and the network type, may ask before
 * using mobile data, then calls downApkFile. downApkFile requests file permissions, runs the view
 * model's download and writes progress or a retry label onto the clicked TextView. When
 * forceStatus is 1, back presses are ignored and only the forced button is shown.
 */
package com.pelnonix.yunwei.modules.dialog

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showDialog
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.ActivityDialogUpdateBinding
import com.pelnonix.yunwei.manager.permission.PermissionManager
import com.pelnonix.yunwei.modules.dialog.viewmodel.UpdateViewModel
import com.pelnonix.yunwei.modules.my.data.AppVersion

class UpdateActivity : BaseActivity<UpdateViewModel, ActivityDialogUpdateBinding>(R.layout.activity_dialog_update) {

    companion object {

        /**
         * Callers may pass null, and initView then treats the update as not forced.
         */
        fun start(context: Context, version: AppVersion?) {
            context.apply {
                startActivity(Intent(this, UpdateActivity::class.java).apply {
                    putExtra("app_version", version)
                })
            }
        }

        /**
         * Download callbacks update the label through runOnUiThread. The first permission callback
         * finishes the activity only for a forced update, and the trailing block starts the
         * download. On success the file from getFile is handed to installApkFile, and on failure
         * the label becomes the retry text, so the next click starts again.
         */
        private fun downApkFile(
            activity: UpdateActivity,
            isForce: Boolean,
            apkUrl: String,
            textView: TextView
        ) {
            PermissionManager.requestFilePermissions(activity, {
                if (isForce) {
                    activity.finish()
                }
            }) {
                activity.mViewModel.downLoadApkByOkhttp(apkUrl, {
                    activity.mViewModel.installApkFile(activity, activity.mViewModel.getFile())
                }, {
                    activity.runOnUiThread { textView.text = "重新下载" }
                }) { progress, isCompleted ->
                    activity.runOnUiThread {
                        // Values up to 1 are read as a fraction, so 0.42 shows "42%". Larger
                        // values are read as byte counts, so 5242880 and 10485760 show
                        // "5.0MB/10.0MB".
                        if (progress <= 1F) {
                            textView.text = "${(progress * 100).toInt()}%"
                        } else {
                            val mb = (1024 * 1024).toFloat()
                            textView.text = String.format(
                                "%.1fMB/%.1fMB",
                                progress / mb,
                                isCompleted / mb
                            )
                        }
                    }
                }
            }
        }

        /**
         * Both callbacks come from initView: confirm starts the download over mobile data, and
         * cancel closes the prompt.
         */
        private fun showMobileDataDialog(
            activity: UpdateActivity,
            onConfirm: () -> Unit,
            onCancel: () -> Unit,
        ) {
            showDialog(
                activity,
                message = "当前无WiFi，是否允许流量下载",
                positiveText = "允许",
                positiveAction = onConfirm,
                negativeText = "取消",
                negativeAction = onCancel,
                neutralText = ""
            )
        }
    }

    private var appVersion: AppVersion? = null

    /**
     * Every exit goes through here, including the cancel button and the mobile-data dialog's
     * cancel, so each one gets the same exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_out_top, R.anim.activity_bottom_exit)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        appVersion = intent?.getParcelableExtra("app_version")
        // A missing version gives false here, so the optional two-button layout is used.
        val isForce = appVersion?.forceStatus == 1
        mBinding.apply {
            tvContent.text = appVersion?.updateDesc
            tvVersionName.text = "V${appVersion?.version}"
            if (isForce) {
                tvSure.visibility = View.GONE
                tvCancel.visibility = View.GONE
                tvForceSure.visibility = View.VISIBLE
            } else {
                tvSure.visibility = View.VISIBLE
                tvCancel.visibility = View.VISIBLE
                tvForceSure.visibility = View.GONE
            }
            // A click acts only while the label reads the start or retry text. Once downApkFile
            // replaces the label with progress, further clicks match neither branch, so a running
            // download is not started twice.
            setNoRepeatClick(tvSure, tvCancel, tvForceSure) {
                when (it) {
                    tvSure -> {
                        val apkUrl= appVersion?.apkUrl!!
                        if(tvSure.text.toString().isNotEmpty()){
                            when(tvSure.text.toString()){
                                "立即更新", "重新下载"->{
                                    val connectivityManager = this@UpdateActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                    // A null activeNetworkInfo, meaning no active network, also
                                    // counts as not WiFi and brings up the dialog. Forced updates
                                    // skip the question and download at once.
                                    if(connectivityManager.activeNetworkInfo?.type != ConnectivityManager.TYPE_WIFI && !isForce){
                                        showMobileDataDialog(this@UpdateActivity,{
                                            downApkFile(this@UpdateActivity, isForce,apkUrl,tvSure)
                                        }){
                                            finish()
                                        }
                                        // Returning here means the download starts only from the
                                        // dialog's confirm callback, not also from the call below.
                                        return@setNoRepeatClick
                                    }
                                    downApkFile(this@UpdateActivity,isForce,apkUrl,tvSure)
                                }
                            }
                        }
                    }

                    tvCancel -> finish()
                    tvForceSure -> {
                        val apkUrl= appVersion?.apkUrl!!
                        // The label of tvForceSure decides whether the forced download may start
                        if(tvForceSure.text.toString().isNotEmpty()){
                            when(tvForceSure.text.toString()){
                                "立即更新", "重新下载"->{
                                    val connectivityManager = this@UpdateActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                    if(connectivityManager.activeNetworkInfo?.type != ConnectivityManager.TYPE_WIFI && !isForce){
                                        showMobileDataDialog(this@UpdateActivity,{
                                            downApkFile(this@UpdateActivity, isForce,apkUrl,tvForceSure)
                                        }){
                                            finish()
                                        }
                                        return@setNoRepeatClick
                                    }
                                    downApkFile(this@UpdateActivity,isForce,apkUrl,tvForceSure)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // During a forced update back presses are swallowed, so the prompt cannot be dismissed
        // with the back key.
        if (appVersion?.forceStatus != 1) super.onBackPressed()
    }
}
