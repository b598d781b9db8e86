/*
 * Runs one fetal heart monitoring session. The user starts recording, and a background Timer
 * copies the latest heart rate, toco value and flag into records at two per second. Each record
 * goes to the view model and the chart buffer, and UI refreshes are posted with runOnUiThread. The
 * session ends by button, back press, Bluetooth loss or reaching the report limit. overByButton
 * calls stopRecording, then in real-time mode clears server data before uploadData chains a token
 * fetch, an image upload and a record upload. heartRate, tocoPercent, sampleFlag, newSampleReady
 * and sampleCount are shared between the timer thread and the UI thread.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.fetal.callbacks.FetalMonitorCallback
import app.fetal.callbacks.FetalMonitorRefreshRunnable
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.gyf.immersionbar.ImmersionBar
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showDialog
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FetalActivityMonitorBinding
import com.pelnonix.yunwei.ext.showFetalDeviceExplainDialog
import com.pelnonix.yunwei.ext.showFetalHeartRecordShort
import com.pelnonix.yunwei.manager.permission.PermissionManager
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.FetalMonitorViewModel2
import com.pelnonix.yunwei.modules.mall.data.EnableOrder
import com.pelnonix.yunwei.modules.my.ui.MyMonitoringRecordActivity
import com.pelnonix.yunwei.BuildConfig
import json.JsonUtils
import app.timing.ElapsedTimer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

class FetalMonitorActivity2: BaseActivity<FetalMonitorViewModel2, FetalActivityMonitorBinding>(R.layout.fetal_activity_monitor) {


    @JvmField var heartRate=0
    @JvmField var tocoPercent=0
    @JvmField var movementValue=0
    /**
     * Stored as the third value of each record.
     */
    @JvmField var sampleFlag:Byte=0x00
    /**
     * Movements marked with btnRecordMove, shown in tvFmCount.
     */
    var clickCount = 0
    /**
     * Null until the start flow creates and starts it. stopRecording cancels its task and timer.
     */
    var monitorThread:MonitorThread? =null

    /**
     * Handed to fetalChart in initView, so the chart and the activity share one list instance.
     */
    val dataList = LinkedList<ElapsedTimer.ElapsedRecord>()

    /**
     * MonitorTimerTask clears this flag each time it consumes it. sampleToggle lets only every
     * second consumed flag produce a record.
     */
    @JvmField var newSampleReady=false
    var sampleToggle=0
    /**
     * Records made so far, at two per second: 1200 is 10 minutes and 7200 is 60 minutes. Elapsed
     * seconds are sampleCount / 2.
     */
    @JvmField var sampleCount:Int=0
    /** Automatic fetal movements reported by the device, shown in tvBeatCount. */
    @JvmField var autoBeatCount = 0
    /**
     * The "mm:ss" text set by the timer task. It is null before the first record, so updateViews
     * leaves the time and date labels alone until then.
     */
    var elapsedText: String? =null

    var enableOrder: EnableOrder? =null
    /**
     * When true, starting calls uploadRealTimeData, and ending or abandoning a session first calls
     * clearByUserId.
     */
    var isRealTime=true
    /**
     * Enables the report-limit dialog in MonitorTimerTask.
     */
    var inHospital = false

    /**
     * Makes show20TimeDialog appear at most once per activity.
     */
    var nearTimeoutNotified = false
    /**
     * Report limit in records. The default 2400 is 20 minutes at two per second, and initView may
     * replace it with the hospital's setting.
     */
    var reportLimit = 2400
    /**
     * Makes saveDB run once, after the seventh record.
     */
    var savedToDb = false

    /**
     * Tears the session down. It runs from several exit paths and again in onDestroy. Timer.cancel
     * and TimerTask.cancel tolerate repeats, but the view model calls run again each time.
     */
    private fun stopRecording(){
        monitorThread?.also { mt->
            mt.monitorTask.cancel()
            mt.timer.cancel()
            // Refreshes the labels once more with the last values after the timer stops.
            updateViews()
        }
        // Finishes the record only when the view model reports one in progress; a null status
        // counts as not recording.
        if(mViewModel.getRecordStatus()==true){
            mViewModel.recordFinished()
        }
        mViewModel.disConnect()
        mViewModel.dataAnalysisFinished()
    }

    /**
     * In real-time mode the loading indicator is shown here, so uploadData is told not to show it
     * again once clearByUserId completes. isOnly20 selects the upload that also passes
     * reportLimit.
     */
    private fun overByButton(isOnly20: Boolean) {
        stopRecording()
        if (isRealTime) {
            showLoading(this, "")
            mViewModel.clearByUserId {
                uploadData(false, isOnly20)
            }
        } else {
            uploadData(true, false)
        }
    }

    /**
     * Heart rates outside 50..240 and toco values outside 0..100 display as "---".
     */
    fun updateViews() {
        if (heartRate in 50..240) {
            mBinding.tvHeartRate.text = "${heartRate}BPM"
        } else {
            mBinding.tvHeartRate.text = "---"
        }
        if (tocoPercent in 0..100) {
            mBinding.tvToco.text = "${tocoPercent}%"
        } else {
            mBinding.tvToco.text = "---"
        }
        elapsedText?.let {
            mBinding.tvTime.text = it
            // The date is refreshed to the current minute together with the elapsed time.
            mBinding.tvDate.text = SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault()).format(Date())
        }
    }

    /**
     * The success path deletes the local DB copy, opens the record list and finishes. If the image
     * upload fails, a toast is shown, loading is dismissed and the activity stays open.
     */
    private fun uploadData(showLoading: Boolean, isOnly20: Boolean) {
        if (showLoading) {
            showLoading(this, "")
        }
        mViewModel.getOssToken(success = {
            mViewModel.upLoadImgToAli(callbackSucc = {
                if (isOnly20) {
                    mViewModel.uploadRecordDataOnly20(
                        enableOrder?.inHospital, enableOrder?.hospitalId, reportLimit,
                        enableOrder?.equipmentNo,
                        success = {
                            dismissLoading()
                            mViewModel.deleteDB()
                            Toast.makeText(applicationContext, "记录已提交", Toast.LENGTH_SHORT).show()
                            MyMonitoringRecordActivity.start(this)
                            finish()
                        }
                    )
                } else {
                    mViewModel.uploadRecordData(
                        enableOrder?.inHospital, enableOrder?.hospitalId, enableOrder?.equipmentNo,
                        success = {
                            dismissLoading()
                            mViewModel.deleteDB()
                            Toast.makeText(applicationContext, "记录已提交", Toast.LENGTH_SHORT).show()
                            MyMonitoringRecordActivity.start(this)
                            finish()
                        }
                    )
                }
            }, callbackFail = {
                Toast.makeText(applicationContext, "上传失败", Toast.LENGTH_SHORT).show()
                dismissLoading()
            })
        })
    }

    /**
     * Blue status bar with dark icons and a white navigation bar. fitsSystemWindows keeps the
     * content below the status bar.
     */
    override fun initImmersionBar(){
        ImmersionBar.with(this).also {
            it.fitsSystemWindows(true)
            it.statusBarDarkFont(true)
            it.statusBarColor(R.color.blue)
            it.navigationBarColor(R.color.white)
            it.init()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        // The tip is shown only on the first launch. The flag is stored right after the dialog is
        // shown, so the tip does not return even if it is cancelled.
        if(UserConfig.mmkv.decodeBool("monitor_tip_flag", false)==false){
            showMonitorTipDialog {  }
            UserConfig.mmkv.encode("monitor_tip_flag", true)
        }
        enableOrder = intent.getParcelableExtra("enable_order")
        if (BuildConfig.DEBUG) Log.d("Log", "enableOrder after ${JsonUtils.toJson(enableOrder)}")
        // False when the extra is missing or its flag is anything but 1.
        inHospital = enableOrder?.inHospital == 1

        if (inHospital) {
            mViewModel.getByHospitalIdForApp { time ->
                if (time != null && time > 0) {
                    // The hospital time is in minutes, converted to records: 30 gives 30*60*2 =
                    // 3600. A null or non-positive reply keeps 2400. If the reply arrives after
                    // recording has started, the timer task uses the new value but
                    // hospitalReportTime keeps the old one.
                    reportLimit = time * 60 * 2
                }
            }
        }

        mBinding.tvDate.text = SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault()).format(
            Date()
        )
        mBinding.fetalChart.dataList = dataList

        val vIds = arrayOf<View>(
            mBinding.btnStartRecord, mBinding.btnOver, mBinding.btnRecordMove, mBinding.tvTocoZero, mBinding.tvExplain
        )

        // setNoRepeatClick guards these views against repeated taps.
        setNoRepeatClick(*vIds) { view ->

            when (view) {
                mBinding.btnStartRecord -> {
                    // Recording starts only after file permissions are granted; a denial does
                    // nothing.
                    PermissionManager.requestFilePermissions(
                        this,
                        failed = {},
                        success = {
                            //开始监测
                            showLoading(this, "")
                            //记录开始监测时间
                            mViewModel.getNowTime {
                                // The data callback is set before recordStart and before the
                                // monitor thread begins sampling.
                                mViewModel.setDataCallback(FetalMonitorCallback(this))
                                mViewModel.recordStart()
                                mBinding.btnStartRecord.visibility=View.GONE
                                mBinding.tvExplain.visibility=View.GONE
                                mBinding.btnOver.visibility=View.VISIBLE
                                mBinding.btnRecordMove.visibility=View.VISIBLE
                                mBinding.tvTocoZero.visibility=View.VISIBLE
                                // The 60dp and 8dp paddings are converted to pixels with the
                                // current display density.
                                mBinding.layoutContent.setPadding(0,0,0,
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60f,resources.displayMetrics).toInt())
                                mBinding.layoutData.setPadding(0,0,0,
                                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8f,resources.displayMetrics).toInt())
                                monitorThread = MonitorThread()
                                monitorThread?.start()
                                dismissLoading()
                                // Order details reach the view model only now, after getNowTime
                                // replies, together with the reportLimit value at this moment.
                                mViewModel.hospitalId = enableOrder?.hospitalId
                                mViewModel.hospitalName = enableOrder?.hospitalName
                                mViewModel.equipmentNo = enableOrder?.equipmentNo
                                mViewModel.inHospital = enableOrder?.inHospital
                                mViewModel.hospitalReportTime = reportLimit
                                if (isRealTime) {
                                    mViewModel.uploadRealTimeData()
                                }
                                // On disconnect the session stops. In real-time mode server data
                                // is cleared before the user is asked whether to submit.
                                mViewModel.connectCallback { isConnect ->
                                    if (!isConnect) {
                                        stopRecording()
                                        stopRecording()
                                        if (isRealTime) {
                                            showLoading(this, "")
                                            mViewModel.clearByUserId {
                                                dismissLoading()
                                                showExceptionDialog()
                                            }
                                        } else {
                                            showExceptionDialog()
                                        }
                                    }
                                }
                            }
                        }
                    )
                }

                mBinding.btnOver -> {
                    val msg = when {
                        // Thresholds are in records: under 1200 is under 10 minutes, under 7200 is
                        // under 60 minutes.
                        sampleCount < 600 * 2 -> "小于10分钟的胎心数据不具备解读意义，是否要结束本次胎心监测并上传数据？"
                        sampleCount < 3600 * 2 -> "请确认本次胎监记录是否提交"
                        else -> "本次前胎监记录已满60分钟，已具有解读意义，是否上传？"
                    }
                    // The text returned by the dialog is stored as userMessage before the session
                    // ends and uploads.
                    showTipDialog(
                        msg = msg,
                        call = { str ->
                            mViewModel.userMessage = str
                            overByButton(false)
                        },
                        cancel = {}
                    )
                }

                mBinding.btnRecordMove -> {
                    // Marking a movement requires a live Bluetooth connection.
                    if(!mViewModel.isConnect()){
                        Toast.makeText(applicationContext, "请先连接蓝牙", Toast.LENGTH_SHORT).show()
                    }else{
                        // sampleCount ties the mark to the current record index.
                        mViewModel.addSelfBeat(sampleCount) {
                            // a fetal movement can only be marked while the monitor is running
                            monitorThread!!
                            // Sets status 1 and bit 0x08 of third on the chart's current record,
                            // if there is one.
                            mBinding.fetalChart.currentRecord?.also {
                                it.status = 1
                                it.third = it.third!! or 0x08
                            }
                            mViewModel.setFM()
                            clickCount ++
                            mBinding.tvFmCount.text = "${clickCount}次"
                        }
                    }

                }

                mBinding.tvTocoZero -> {
                    // Bit 0x10 of third marks a toco reset on the chart's current record, if there
                    // is one.
                    mBinding.fetalChart.currentRecord?.also {
                        it.third = it.third!! or 0x10
                    }
                    mViewModel.setTocoReset(1)
                }

                mBinding.tvExplain -> {
                    showFetalDeviceExplainDialog()
                }
            }
        }

    }

    override fun onBackPressed() {
        // With no records yet, back stops the session and exits without asking.
        if(sampleCount>0){
            showDialog(
                this,
                "您正在进行胎心监护，是否确认退出监护？",
                "温馨提示",
                "确定",
                {
                    // The default back navigation is wrapped so that it can run after
                    // clearByUserId completes.
                    val superBack: () -> Unit = { super.onBackPressed() }
                    stopRecording()
                    if (isRealTime) {
                        showLoading(this, "")
                        mViewModel.clearByUserId {
                            dismissLoading()
                            superBack()
                        }
                    } else {
                        superBack()
                    }
                },
                "取消",
                {},
                textColor = resources.getColor(R.color.grayText)
            )

        }else{
            stopRecording()
            super.onBackPressed()
        }
    }

    /**
     * Stops the timer and disconnects even if no exit path ran before.
     */
    override fun onDestroy() {
        stopRecording()
        super.onDestroy()
    }

    /**
     * The positive action submits through overByButton(false); the negative action finishes
     * without uploading.
     */
    private fun showExceptionDialog() {
        showFetalHeartRecordShort("蓝牙异常中断，是否提交数据？", "不用了",
            { str ->
                mViewModel.userMessage = str?.toString()
                overByButton(false)
            },
            { finish() })
    }

    /**
     * run only schedules the task and returns. Sampling happens on the Timer's own thread, so this
     * thread ends at once.
     */
    inner class MonitorThread:Thread(){

        /**
         * tickCount counts 100 ms ticks up to 50 (5 s). lastCount holds sampleCount at the last
         * padding check.
         */
        var tickCount:Int=0
        var lastCount = 0
        val dataBuffer = ElapsedTimer()

        val timer = Timer()
        val monitorTask = MonitorTimerTask(this@FetalMonitorActivity2, this)

        override fun run() {

            // Fires every 100 ms, starting immediately.
            timer.schedule(monitorTask,0,100)

        }
    }

    class MonitorTimerTask(
        private val activity: FetalMonitorActivity2,
        private val thread: MonitorThread
    ) : TimerTask() {
        override fun run() {
            // only every second new sample is recorded
            if (activity.newSampleReady) {
                activity.newSampleReady = false
                // The toggle flips on each consumed flag, and a record is made only when it
                // returns to 0, on the 2nd, 4th and later flags.
                activity.sampleToggle = if (activity.sampleToggle == 0) 1 else 0
                if (activity.sampleToggle == 0) {
                    activity.sampleCount++
                    val record = ElapsedTimer.ElapsedRecord(
                        activity.heartRate,
                        activity.tocoPercent,
                        activity.sampleFlag.toInt()
                    )
                    activity.mViewModel.addData(record, activity.sampleCount)
                    thread.dataBuffer.addRecord(record)
                    // Example: sampleCount 1250 gives 625 s, so min 10 and sec 25, giving "10:25".
                    val ticks = activity.sampleCount / 2
                    val min = ticks / 60
                    val sec = ticks % 60
                    val minStr = if (min < 10) "0$min" else "$min"
                    val secStr = if (sec < 10) ":0$sec" else ":$sec"
                    activity.elapsedText = minStr + secStr
                    activity.runOnUiThread(FetalMonitorRefreshRunnable(activity, record, 0))
                }
            }
            // every 50 ticks, pad missing samples so at least 10 are added per interval
            if (thread.tickCount == 50) {
                // Ten records equal 5 s at two per second, matching 50 ticks of 100 ms. Example: 7
                // records since the last check gives 3 filler records with the current values,
                // refreshed with mode 1 instead of 0.
                val count = activity.sampleCount - thread.lastCount
                if (count < (1000 / 100)) {
                    for (i in 0 until (1000 / 100) - count) {
                        activity.sampleCount++
                        val record = ElapsedTimer.ElapsedRecord(
                            activity.heartRate,
                            activity.tocoPercent,
                            activity.sampleFlag.toInt()
                        )
                        activity.mViewModel.addData(record, activity.sampleCount)
                        thread.dataBuffer.addRecord(record)
                        val ticks = activity.sampleCount / 2
                        val min = ticks / 60
                        val sec = ticks % 60
                        val minStr = if (min < 10) "0$min" else "$min"
                        val secStr = if (sec < 10) ":0$sec" else ":$sec"
                        activity.elapsedText = minStr + secStr
                        activity.runOnUiThread(FetalMonitorRefreshRunnable(activity, record, 1))
                    }
                }
                thread.tickCount = 0
                thread.lastCount = activity.sampleCount
            }
            thread.tickCount++

            if (activity.inHospital
                && !activity.nearTimeoutNotified
                && activity.sampleCount >= activity.reportLimit - 10
            ) {
                activity.nearTimeoutNotified = true
                activity.runOnUiThread {
                    activity.show20TimeDialog()
                }
            }

            // Runs on the timer thread once more than 6 records exist.
            if (!activity.savedToDb
                && activity.sampleCount > 3 * 2
            ) {
                activity.savedToDb = true
                activity.mViewModel.saveDB()
            }
        }
    }

    /**
     * Recording stops before the dialog appears, so declining leaves the session stopped and not
     * uploaded. Nothing happens if the activity is finishing.
     */
    private fun show20TimeDialog() {
        if (!isFinishing) {
            stopRecording()
            showFetalHeartRecordShort("胎心数据已具有解读意义，是否上传？", onPositive = { msg ->
                mViewModel.userMessage = msg?.toString()
                overByButton(true)
            }, negativeAction = {})
        }
    }

    /**
     * Converts the dialog's positive argument to a String for call.
     */
    private fun showTipDialog(
        call:(str:String)->Unit,
        cancel:()->Unit,
        msg:String
    ){
        showFetalHeartRecordShort(msg,
            onPositive = { call(it.toString()) },
            negativeAction = cancel)
    }

    /**
     * The confirm button dismisses the dialog before running positiveAction. lifecycleOwner ties
     * the dialog to this activity's lifecycle.
     */
    private fun showMonitorTipDialog(positiveAction: () -> Unit) {
        var tipDialog: MaterialDialog? = null
        val dialog = MaterialDialog(this)
        dialog.setCancelable(true)
        dialog.cornerRadius(res = R.dimen.dialog_corner_radius)
        dialog.customView(R.layout.fetal_dialog_monitor_tip, scrollable = false, horizontalPadding = false)
        dialog.debugMode(false)
        dialog.lifecycleOwner(this)
        tipDialog = dialog
        tipDialog?.let {
            it.getCustomView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
                tipDialog?.dismiss()
                positiveAction()
            }
        }
        tipDialog.show()
    }

}
