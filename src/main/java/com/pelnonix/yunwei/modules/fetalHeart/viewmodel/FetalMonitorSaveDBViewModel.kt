/*
 * Saves the current monitoring session to the local database and deletes it again. saveDB waits
 * three seconds on the IO dispatcher and packs the inherited session data into a MonitorRecord. It
 * inserts a FetalRecord on the first call and updates that same mSaveBean on later calls. deleteDB
 * finds the stored row by mSaveBean's startTime, so it does nothing before the first save.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import android.util.Log
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.manager.db.AppDatabase
import com.pelnonix.yunwei.manager.db.FetalRecord
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.LogSwitch
import util.formatTime

open class FetalMonitorSaveDBViewModel : FetalMonitorRealTimeViewModel() {


    /**
     * These hospital and device values are copied into each saved record, so they must be set
     * before saveDB runs.
     */
    var inHospital: Int? = null
    var hospitalId: String? = null
    var hospitalName: String? = null
    var equipmentNo: String? = null
    var hospitalReportTime: Int? = null
    /**
     * Null until the first successful insert; after that it decides between update and insert, and
     * deleteDB uses it to find the row.
     */
    var mSaveBean: FetalRecord? = null
    /**
     * Allows one extra attempt per failed save: the first failure sets it and retries, a second
     * failure clears it and stops.
     */
    private var isSaveRetry = false


    /**
     * 删除本地数据
     */
    fun deleteDB() {
        mSaveBean?.let {
            AppDatabase.instance.fetalRecordDao().getUserByStartTime(it.startTime)?.let { it2 ->
                AppDatabase.instance.fetalRecordDao().delete(
                    it2
                )
            }
        }
    }


    /**
     * 保存到本地数据库
     */
    fun saveDB() {
        // Evaluated before the delay, so isMoveAuto reflects the auto-movement list at call time.
        val isHasAuto = fetalMoveAuto != null && fetalMoveAuto!!.size > 0
        if (LogSwitch.isEnabled)
            Log.d("Log", "db save start")
        launch({
            var listenData = MonitorRecord()
            withContext(Dispatchers.IO) {
                // Delays on an IO thread, so the snapshot below reflects session fields as they
                // are 3 s after the call.
                Thread.sleep(3000)

                listenData.startTime = startRecordTime.toString()
                listenData.equipmentNo = equipmentNo
                listenData.hospitalId = hospitalId
                listenData.inHospital = inHospital
                val data = MonitorRecord.MonitorData(
                    audioUrl = audioUrl,
                    contractionsList = contractions,
                    contractionsReset = null,
                    fetalAwaking = null,
                    fetalHeartFirstList = fetalHeartFirst,
                    fetalHeartSecondList = null,
                    fetalMoveList = fetalMove,
                    fetalMoveAutoList = fetalMoveAuto,
                    isMoveAuto = if (isHasAuto) 1 else 0,
                    userMessage = userMessage,
                )
                listenData.monitorData = data

                val user =
                    App.appViewModel.userEvent.value?.mobile
                // The stored startTime is the formatted time, or null when recording never
                // started.
                val time: String? = if (startRecordTime != null) formatTime(
                    startRecordTime!!
                ) else null
                // The first save inserts a new row built with id 0; later saves replace dataRecord
                // and update the same object.
                if (mSaveBean == null) {
                    mSaveBean = FetalRecord(
                        id = 0,
                        mobile = user,
                        alyName = getAlyunFileName(),
                        alyPath = getAlyunFilePath(),
                        hospitalName = hospitalName,
                        startTime = time,
                        inHospital = inHospital,
                        hospitalReportTime = hospitalReportTime,
                        dataRecord = listenData
                    )
                    mSaveBean?.let {
                        AppDatabase.instance.fetalRecordDao().insert(it)
                    }
                } else {
                    mSaveBean?.dataRecord = listenData
                    AppDatabase.instance.fetalRecordDao().update(mSaveBean!!)
                }
            }
            // A success clears the retry flag, so a later failure gets its own retry.
            isSaveRetry = false
            if (LogSwitch.isEnabled)
                Log.d("Log", "db save success")
        }, {
            // A failure calls saveDB again once, which waits another 3 s.
            if (!isSaveRetry) {
                isSaveRetry = true
                saveDB()
            } else {
                isSaveRetry = false
            }
        })

    }

    override fun start() {
        super.start()
    }

    override fun onCleared() {
        super.onCleared()

    }
}
