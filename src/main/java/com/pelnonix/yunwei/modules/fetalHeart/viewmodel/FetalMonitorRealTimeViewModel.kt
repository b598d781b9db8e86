/*
 * Uploads real-time fetal monitoring data in repeated rounds, and clears a user's uploaded data on
 * request. Each round of uploadRealTimeData waits three seconds off the main thread. Under a
 * class-level lock it copies the samples added since the last confirmed upload into a
 * RealTimeParams bean, sends it, and starts the next round from its finally block. The per-list
 * index fields mark how far each list has been uploaded, and they move only when an upload
 * succeeds. Setting mUpdateOver, which clearByUserId does, ends the cycle: a running round skips
 * its send and the next call returns at once.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import json.JsonUtils
import logging.LogSwitch.d as log
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import com.pelnonix.yunwei.modules.fetalHeart.data.RealTimeParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class FetalMonitorRealTimeViewModel : FetalMonitorNetViewModel() {

    /**
     * Stop flag for the upload cycle; nothing in this class sets it back to false.
     */
    var mUpdateOver = false

    override fun start() {
        super.start()
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Stops uploading before asking the repository to clear data for the current hospital and
     * user; either id may be null and is passed as is, and onFinally is handed to launch as its
     * finally block rather than the success handler.
     */
    fun clearByUserId(onFinally: () -> Unit) {
        mUpdateOver = true
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        val userId = App.appViewModel.userEvent.value?.basicInfo?.id
        launch({
            handleRequestDefaultError(FetalDataRepository.clearByUserId(hospitalId, userId)) {
                log("uploadData clearByUserId success")
            }
        }, finallyBlock = {
            onFinally.invoke()
        })
    }

    /**
     * Positions in contractions, fetalMove and fetalMoveAuto up to which samples have been
     * uploaded; the contractions index also walks fetalHeartFirst.
     */
    var rTContractionsIndex = 0
    var rTContractionsResetIndex = 0
    var rTFetalMoveIndex = 0
    var rTFetalMoveAutoIndex = 0

    /**
     * Recording start time sent as beginTime in every round, taken from startRecordTime in the
     * first round.
     */
    var rFBeginTime: Long?=null

    /**
     * Cleared when the first bean is built, not when its upload succeeds, so only that bean
     * carries isFirst = 1 even if its request fails.
     */
    var mIsFirstUpdate = true

    fun uploadRealTimeData() {
        if (mUpdateOver) return
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        val userId = App.appViewModel.userEvent.value?.basicInfo?.id
        var bean: RealTimeParams? = null
        // Candidate indexes start at the current ones and are committed only in the success
        // handler, so a failed or skipped round leaves the indexes unchanged.
        var nextContractionsIndex = rTContractionsIndex
        var nextFetalMoveIndex = rTFetalMoveIndex
        var nextFetalMoveAutoIndex = rTFetalMoveAutoIndex
        launch({

            withContext(Dispatchers.IO) {
                // Blocks an IO thread for three seconds, which spaces rounds about three seconds
                // apart plus request time.
                Thread.sleep(3000)
                // Holds the lock on the FetalMonitorNetViewModel class object while reading the
                // sample lists, shutting out any other block synchronized on that same object.
                synchronized(FetalMonitorNetViewModel::class.java) {
                    log("synchronized in uploadData")

                    val isFirst:Int
                    if(mIsFirstUpdate){
                        mIsFirstUpdate = false
                        isFirst = 1
                        rFBeginTime =startRecordTime
                    }else{
                        isFirst = 0
                    }

                    // Only the samples recorded since the previous upload are collected
                    val rTContractions = mutableListOf<Int>()
                    val rTContractionsReset = mutableListOf<Int>()
                    val rTFetalHeart1 = mutableListOf<Int>()
                    val rTFetalMoveAuto = mutableListOf<String>()
                    val rTFetalMove = mutableListOf<String>()
                    var tContractionsSize = contractions?.size
                    if (tContractionsSize != null && tContractionsSize > rTContractionsIndex) {
                        (rTContractionsIndex until tContractionsSize).forEach {
                            contractions!![it].also { eItem ->
                                rTContractions.add(eItem)
                            }
                            // fetalHeartFirst is read at the contractions indexes, so it must hold
                            // at least as many samples as contractions or this throws.
                            fetalHeartFirst!![it].also { fItem ->
                                rTFetalHeart1.add(fItem)
                            }
                        }
                        // Moving the index forward once the upload succeeds means the next round
                        // collects only samples added after this one.
                        nextContractionsIndex = tContractionsSize
                    }
                    tContractionsSize = fetalMove?.size
                    if (tContractionsSize != null && tContractionsSize > rTFetalMoveIndex) {
                        (rTFetalMoveIndex until tContractionsSize).forEach {
                            fetalMove!![it].also { eItem ->
                                rTFetalMove.add(eItem)
                            }
                        }
                        nextFetalMoveIndex = tContractionsSize
                    }
                    tContractionsSize = fetalMoveAuto?.size
                    if (tContractionsSize != null && tContractionsSize > rTFetalMoveAutoIndex) {
                        (rTFetalMoveAutoIndex until tContractionsSize).forEach {
                            fetalMoveAuto!![it].also { eItem ->
                                rTFetalMoveAuto.add(eItem)
                            }
                        }
                        nextFetalMoveAutoIndex = tContractionsSize
                    }

                    // mTimeCount is halved to get seconds, then split into a zero-padded mm:ss
                    // string; for example 250 gives 125 s, m = 2, s = 5 and "02:05", while 12000
                    // gives "100:00" since minutes are not capped.
                    val secondTimeCount = mTimeCount / 2
                    val m = secondTimeCount / 60
                    val s = secondTimeCount % 60
                    val duration =
                        "${if (m < 10) "0$m" else "$m"}${if (s < 10) ":0$s" else ":$s"}"
                    bean = RealTimeParams(
                        beginTime = rFBeginTime,
                        duration = duration,
                        contractionsList = rTContractions,
                        contractionsReset = null,
                        fetalHeartFirstList = rTFetalHeart1,
                        fetalHeartSecondList = null,
                        fetalMoveAutoList = rTFetalMoveAuto,
                        fetalMoveList = rTFetalMove,
                        hospitalId,
                        isFirst,
                        userId
                    )
                    log("uploadData bean = ${JsonUtils.toJson(bean)}")
                    log("synchronized out uploadData")
                }
            }
            // When the round has no new first fetal heart samples, nothing is sent, and the
            // indexes stay so the samples are collected again in a later round.
            if (!mUpdateOver && !bean?.fetalHeartFirstList.isNullOrEmpty()) {
                handleRequestDefaultError(FetalDataRepository.uploadData(bean)) {
                    rTContractionsIndex = nextContractionsIndex
                    rTFetalMoveIndex = nextFetalMoveIndex
                    rTFetalMoveAutoIndex = nextFetalMoveAutoIndex
                    log("uploadData success")
                }
            }
        }, finallyBlock = {
            // Schedule the next upload round until uploading is stopped
            uploadRealTimeData()
        })
    }
}
