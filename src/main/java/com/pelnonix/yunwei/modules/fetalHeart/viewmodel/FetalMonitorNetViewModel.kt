/*
 * Collects a fetal-monitor session in half-second ticks and uploads it with its recorded audio.
 * Each addData call appends one heart-rate value and one contraction value, and stamps the session
 * start, aligned to the server clock when getNowTime ran first. Fetal movements are stored as
 * "mm:ss" marks, and self-reported marks are rate-limited by a 16-second Timer cooldown. The audio
 * file gets its name and directory from getFileName and getFilePath, is sent to OSS by
 * upLoadImgToAli (configured by getOssToken), and its URL is stored in audioUrl. The upload
 * methods then trim or pad the sample lists to the audio length (or a fixed tick count) before
 * posting a MonitorRecord.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import android.media.MediaPlayer
import android.os.SystemClock
import android.util.Log
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.Hospital
import com.pelnonix.yunwei.data.net.DataRepository
import com.pelnonix.yunwei.manager.alioss.OssServiceInstance
import com.pelnonix.yunwei.manager.cache.MemoryCacheManager
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord
import com.pelnonix.yunwei.BuildConfig
import config.AppSettings
import app.timing.ElapsedTimer
import java.io.File
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds mutable session state that several threads reach: addData locks on the class object, the
 * cooldown flag is set on the Timer thread, and the upload methods edit the lists on
 * Dispatchers.IO.
 */
open class FetalMonitorNetViewModel : BaseViewModel() {

    //当前检测者记录的总的时间片段  每0.5秒*mTimeCount则为时间
    var mTimeCount: Int = 0
    //自动胎动
    var fetalMoveAuto: MutableList<String>? = null
    //自主胎动
    var fetalMove: MutableList<String>? = null
    //胎心率
    var fetalHeartFirst: MutableList<Int>? = null
    //第二条 自动和手动宫缩
    var contractionsReset: MutableList<String>? = null
    //自动宫缩
    var contractions: MutableList<Int>? = null


    /**
     * True while the self-movement cooldown runs; addSelfBeat ignores taps while it is set.
     */
    var isSelfBeatCount: Boolean = false
    //定时器，防止连点胎动
    var timer: Timer? = null
    /**
     * Random eight-character base name set by getFileName; both audio paths append ".mp3" to it.
     */
    var alyFileName: String? = null
    /**
     * Local recording directory set by getFilePath and read by getAlyunFilePath.
     */
    var alyFile: File? = null
    /**
     * OSS URL of the uploaded audio, filled by upLoadImgToAli and sent inside MonitorData.
     */
    var audioUrl: String? = null

    /**
     * Epoch milliseconds of the first sample, set once when addData creates the lists; both upload
     * methods dereference it with !!.
     */
    var startRecordTime: Long? = null
    /**
     * Start plus timeCount × 500 ms, updated by every addData.
     */
    var endRecordTime: Long? = null
    /**
     * Passed unchanged as the last MonitorData argument.
     */
    var userMessage: String? = null
    var serviceStartRecordTime: Long? = null   //记录服务器的开始时间
    var serviceTimeMill: Long? = null   //记录服务器的开始时间对应的本机时间

    /**
     * Converts a tick count to "mm:ss" by halving it to seconds; for example 245 gives 122 s,
     * which is "02:02". The odd half tick is dropped, and minutes of 100 or more print with three
     * digits.
     */
    fun addAutoBeat(timeCount: Int) {
        val time = timeCount / 2
        val fen = time / 60
        val miao = (time % 60)
        val fen1 = if (fen < 10) "0$fen" else fen.toString()
        val fenMiao = fen1 + if (miao < 10) ":0$miao" else ":$miao"
        fetalMoveAuto?.add(fenMiao)
    }

    /**
     * Records a mark only when no cooldown is running. It starts the cooldown before adding, so a
     * second tap inside the window is dropped and success is not called. The "mm:ss" format is the
     * same as in addAutoBeat.
     */
    fun addSelfBeat(timeCount: Int, success: () -> Unit) {
        if (!isSelfBeatCount) {
            getBeatCountDown()
            val time = timeCount / 2
            val fen = time / 60
            val miao = (time % 60)
            val fen1 = if (fen < 10) "0$fen" else fen.toString()
            val fenMiao = fen1 + if (miao < 10) ":0$miao" else ":$miao"
            fetalMove?.add(fenMiao)
            success()
        }
    }

    /**
     * The counter starts at 15 and drops once per second after a one-second delay. It goes below
     * zero on the 16th run, about 16 s after the tap, and only then does the Timer cancel and
     * clear the flag. Both the Timer and the flag are set before scheduling.
     */
    fun getBeatCountDown() {
        if (isSelfBeatCount) return
        timer = Timer()
        isSelfBeatCount = true
        var totalCount: Int = 15
        timer?.schedule(object : TimerTask() {
            override fun run() {
                totalCount--
                if (totalCount < 0) {
                    timer?.cancel()
                    isSelfBeatCount = false
                }
            }
        }, 1000, 1000)
    }

    /**
     * The lock is on the class object, so it is shared by every instance of this ViewModel.
     */
    fun addData(timeData: ElapsedTimer.ElapsedRecord, timeCount: Int) {
        //避免多个线程操作导致的空指针
        synchronized(FetalMonitorNetViewModel::class.java) {
            if (BuildConfig.DEBUG) Log.d("Log", "synchronized in addData")
            // If any list is null, all five lists are replaced with new ones. This is the
            // session-start point, so startRecordTime is fixed here.
            if (contractions == null || contractionsReset == null || fetalHeartFirst == null || fetalMove == null || fetalMoveAuto == null) {
                contractions = ArrayList()
                contractionsReset = ArrayList()
                fetalHeartFirst = ArrayList()
                fetalMove = ArrayList()
                fetalMoveAuto = ArrayList()
                if (serviceStartRecordTime != null && serviceTimeMill != null) {
                    // Maps the current local time onto the server clock, then backdates it 500 ms
                    // to cover the first tick. For example, with server time 1,000,000 received at
                    // local 400,000, a first sample at local 410,000 gives 1,009,500.
                    startRecordTime =
                        (System.currentTimeMillis() + serviceStartRecordTime!!) - serviceTimeMill!! - 500
                    if (BuildConfig.DEBUG) Log.d(
                        "Log",
                        "startRecordTime = $startRecordTime , System.currentTimeMillis()-500 = ${System.currentTimeMillis() - 500}"
                    )
                } else {
                    startRecordTime = System.currentTimeMillis() - 500
                }
            }
            // Appending one value to each list per call keeps contractions and fetalHeartFirst the
            // same length, which the trim and pad loops in the upload methods rely on.
            contractions?.add(timeData.second)
            fetalHeartFirst?.add(timeData.first)
            // For example, timeCount 120 gives start + 60,000 ms.
            endRecordTime = startRecordTime!! + timeCount * 500
            mTimeCount = timeCount
            if (BuildConfig.DEBUG) Log.d("Log", "synchronized out addData")
        }
    }

    /**
     * The local path uses the directory from getFilePath, so getFilePath and getFileName must both
     * have run first.
     */
    fun getAlyunFilePath(): String = "${alyFile?.absolutePath}/$alyFileName.mp3"
    /**
     * Remote object key under the configured audio directory; its base name matches the local
     * file.
     */
    fun getAlyunFileName(): String = "${AppSettings.audioDirPath}$alyFileName.mp3"

    /**
     * Strips the dashes from a UUID plus the thread CPU-time digits, then takes eight characters
     * starting at a random index from 0 to 4. The result is stored in alyFileName as well as
     * returned.
     */
    fun getFileName(): String {
        val uuid = UUID.randomUUID().toString() + SystemClock.currentThreadTimeMillis()
        val replace = uuid.replace("-", "")
        val index = Random(SystemClock.currentThreadTimeMillis()).nextInt(5)
        val substring = replace.substring(index, index + 8)
        alyFileName = substring
        return substring
    }

    /**
     * Creates the recording directory if it is missing and remembers it in alyFile for
     * getAlyunFilePath.
     */
    fun getFilePath(): File {
        val filePath = AppSettings.recordDirPath
        val file = File(filePath)
        alyFile = file
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Stops the cooldown Timer's schedule when the ViewModel is cleared.
     */
    override fun onCleared() {
        timer?.cancel()
        super.onCleared()
    }

    override fun start() {

    }

    /**
     * Uploads the local mp3 under getAlyunFileName through the shared OssServiceInstance, which
     * getOssToken configures. On success the returned URL goes into audioUrl before callbackSucc
     * runs.
     */
    fun upLoadImgToAli(callbackSucc: () -> Unit = {}, callbackFail: () -> Unit = {}) {
        OssServiceInstance.getInstance().uploadFile(getAlyunFileName(), getAlyunFilePath(),
            {
                if (BuildConfig.DEBUG) Log.d("Log", "上传阿里云成功")
                audioUrl = it
                callbackSucc()
            }, {
                if (BuildConfig.DEBUG) Log.d("Log", "上传阿里云失败")
                callbackFail()
            })

    }

    /**
     * Turns an "mm:ss" mark back into ticks at two per second, after removing apostrophes; for
     * example "02:02" gives 2×120 + 2×2 = 244. "00:00" returns 1, not 0.
     */
    fun formatTime(time: String): Int {
        var time2 = time.replace("'", "")
        val index = time2.indexOf(":")
        val ss = time2.subSequence(index + 1, time2.length).toString()//秒
        val ff = time2.subSequence(0, index).toString()//分钟
        if (ss.toInt() == 0 && ff.toInt() == 0) return 1 else {
            return ff.toInt() * 60 * 2 +
                    ss.toInt() * 2
        }

    }

    /**
     * flag is read on the calling thread before the coroutine starts. It is 1 when any automatic
     * movement was recorded.
     */
    fun uploadRecordData(
        inHospital: Int?,
        hospitalId: String?,
        equipmentNo: String?,
        success: () -> Unit
    ) {
        val flag = if ((fetalMoveAuto?.size ?: 0) > 0) 1 else 0
        launch {
            val bean = MonitorRecord()
            // Reading the audio duration prepares a MediaPlayer, which blocks, so this work and
            // the list edits run on IO.
            withContext(Dispatchers.IO) {
                val time = getAudioLong()
                bean.endTime = (startRecordTime!! + time).toString()
                bean.startTime = startRecordTime.toString()
                bean.equipmentNo = equipmentNo
                bean.hospitalId = hospitalId ?: null
                bean.inHospital = inHospital
                bean.testTime = time.toInt()
                //按每500毫秒一个点，使数据长度与录音时长一致
                val duration = time / 500
                contractions?.apply {
                    // When there are more samples than ticks, both sample lists lose values from
                    // the tail in lockstep. Then movement marks are popped from the end while
                    // their tick is past the audio length. Each pop stops at the first mark in
                    // range, so the marks must be in time order, as addAutoBeat and addSelfBeat
                    // append them.
                    if (size > duration) {
                        if (contractions != null)
                            if (contractions!!.size > duration) {
                                contractions?.apply {
                                    while (size > duration) {
                                        removeAt(size - 1)
                                        fetalHeartFirst!!.removeAt(fetalHeartFirst!!.size - 1)
                                    }
                                }
                            }
                        if (flag == 1)
                            if (fetalMoveAuto != null)
                                if (fetalMoveAuto!!.size > 0) {
                                    while (fetalMoveAuto!!.size > 0) {
                                        if (formatTime(fetalMoveAuto!![fetalMoveAuto!!.size - 1]) > duration)
                                            fetalMoveAuto!!.removeAt(fetalMoveAuto!!.size - 1)
                                        else break
                                    }
                                }
                        if (fetalMove != null)
                            if (fetalMove!!.size > 0) {
                                while (fetalMove!!.size > 0) {
                                    if (formatTime(fetalMove!![fetalMove!!.size - 1]) > duration)
                                        fetalMove!!.removeAt(fetalMove!!.size - 1)
                                    else break
                                }
                            }
                    } else {
                        // When there are fewer samples than ticks, the last heart-rate and
                        // contraction values are repeated until both lists equal the duration.
                        if (contractions != null)
                            if (contractions!!.size < duration) {
                                contractions?.apply {
                                    while (size < duration) {
                                        add(size, contractions!![contractions!!.size - 1])
                                        fetalHeartFirst!!.add(
                                            fetalHeartFirst!!.size,
                                            fetalHeartFirst!![fetalHeartFirst!!.size - 1]
                                        )
                                    }
                                }
                            }
                    }
                }
                bean.monitorData = MonitorRecord.MonitorData(
                    audioUrl,
                    contractions,
                    null,
                    null,
                    fetalHeartFirst,
                    null,
                    fetalMove,
                    fetalMoveAuto,
                    flag,
                    userMessage
                )
            }
            // The request runs after withContext returns, and the success callback is passed as
            // the block to handleRequestDefaultError.
            val requestUserData = FetalDataRepository.uploadRecordData(bean)
            handleRequestDefaultError(requestUserData) {
                success()
            }
        }
    }

    /**
     * Same trimming and padding as uploadRecordData, but the length comes from constantLength
     * ticks instead of the audio file, so no MediaPlayer is used. For example, 2400 ticks gives
     * time 1,200,000 ms and duration 2400.
     */
    fun uploadRecordDataOnly20(
        inHospital: Int?,
        hospitalId: String?,
        constantLength: Int,
        equipmentNo: String?,
        success: () -> Unit
    ) {
        val flag = if ((fetalMoveAuto?.size ?: 0) > 0) 1 else 0
        launch {
            val bean = MonitorRecord()
            withContext(Dispatchers.IO) {
                val time = constantLength * 500
                bean.endTime = (startRecordTime!! + time).toString()
                bean.startTime = startRecordTime.toString()
                bean.equipmentNo = equipmentNo
                bean.hospitalId = hospitalId ?: null
                bean.inHospital = inHospital
                bean.testTime = time
                //按每500毫秒一个点，使数据长度与录音时长一致
                val duration = time / 500
                contractions?.apply {
                    if (size > duration) {
                        if (contractions != null)
                            if (contractions!!.size > duration) {
                                contractions?.apply {
                                    while (size > duration) {
                                        removeAt(size - 1)
                                        fetalHeartFirst!!.removeAt(fetalHeartFirst!!.size - 1)
                                    }
                                }
                            }
                        if (flag == 1)
                            if (fetalMoveAuto != null)
                                if (fetalMoveAuto!!.size > 0) {
                                    while (fetalMoveAuto!!.size > 0) {
                                        if (formatTime(fetalMoveAuto!![fetalMoveAuto!!.size - 1]) > duration)
                                            fetalMoveAuto!!.removeAt(fetalMoveAuto!!.size - 1)
                                        else break
                                    }
                                }
                        if (fetalMove != null)
                            if (fetalMove!!.size > 0) {
                                while (fetalMove!!.size > 0) {
                                    if (formatTime(fetalMove!![fetalMove!!.size - 1]) > duration)
                                        fetalMove!!.removeAt(fetalMove!!.size - 1)
                                    else break
                                }
                            }
                    } else {
                        if (contractions != null)
                            if (contractions!!.size < duration) {
                                contractions?.apply {
                                    while (size < duration) {
                                        add(size, contractions!![contractions!!.size - 1])
                                        fetalHeartFirst!!.add(
                                            fetalHeartFirst!!.size,
                                            fetalHeartFirst!![fetalHeartFirst!!.size - 1]
                                        )
                                    }
                                }
                            }
                    }
                }
                bean.monitorData = MonitorRecord.MonitorData(
                    audioUrl,
                    contractions,
                    null,
                    null,
                    fetalHeartFirst,
                    null,
                    fetalMove,
                    fetalMoveAuto,
                    flag,
                    userMessage
                )
            }
            val requestUserData = FetalDataRepository.uploadRecordData(bean)
            handleRequestDefaultError(requestUserData) {
                success()
            }
        }
    }

    /**
     * The hospital id comes from the app-wide hospitalEvent and may be null; the callback gets
     * hospitalReportTime, which may also be null.
     */
    fun getByHospitalIdForApp(success: (Int?) -> Unit) {
        val hospitalId =
            (App.appViewModel.hospitalEvent.value as Hospital?)?.hospitalInfo?.id
        launch {
            val request = FetalDataRepository.getByHospitalIdForApp(hospitalId)
            handleRequestDefaultError(request) {
                success(it?.data?.hospitalReportTime)
            }
        }
    }

    /**
     * Stores the bucket and host prefix in the OSS singleton and caches the token data under that
     * singleton's key. upLoadImgToAli needs this setup.
     */
    fun getOssToken(success: () -> Unit) {
        launch {
            val requestUserData = DataRepository.getOssToken()
            handleRequestDefaultError(requestUserData) {
                OssServiceInstance.getInstance().setAliInfo(it.data?.bucketName, it.data?.hostPrefix)
                MemoryCacheManager.getIns().putCacheFollowUser(
                    OssServiceInstance.getInstance().getCacheKey(),
                    it.data
                )
                success()
            }
        }
    }

    /**
     * Returns the length of the local mp3 in milliseconds; uploadRecordData uses it for the end
     * time, testTime and tick count.
     */
    fun getAudioLong(): Long {
        val filePath = getAlyunFilePath()
        // prepare runs even when the file is missing, in which case no data source is set. The
        // player is released whether or not the duration is read.
        val mp: MediaPlayer = MediaPlayer()
        val file = File(filePath)
        try {
            if (file.exists()) {
                mp.setDataSource(file.toString())
            }
            mp.prepare()
            val duration = mp.getDuration().toLong()//毫秒
            if (BuildConfig.DEBUG) Log.d("Log", "audio time long $duration")
            return duration
        } finally {
            mp.release()
        }
    }

    /**
     * Saves the server time and the local time at receipt as a pair. addData uses this pair only
     * when it creates the lists, so the call must finish before the first sample. If data is null,
     * addData falls back to the local clock.
     */
    fun getNowTime(success: () -> Unit) {
        launch {
            val getNowTime = FetalDataRepository.getNowTime()
            handleRequestDefaultError(getNowTime) {
                serviceStartRecordTime = it.data?.toLong()
                serviceTimeMill = System.currentTimeMillis()
                if (BuildConfig.DEBUG) Log.d("Log", "serviceStartRecordTime = $serviceStartRecordTime , serviceTimeMill = $serviceTimeMill")
                success()
            }
        }
    }

}
