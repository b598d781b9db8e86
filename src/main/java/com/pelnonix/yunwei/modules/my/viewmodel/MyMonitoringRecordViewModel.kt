/*
 * Backs the personal monitoring-record screens: jaundice and monitoring pages come from
 * MyDataRepository ten items at a time and are posted to LiveData, and one variant merges locally
 * stored fetal records into each server page by start time. The local rows are loaded once into
 * monitorDBRecord, and insertDBCount tracks how many of them have already been placed, so pages
 * have to be requested in order starting from page 1. audioUrl, set by a successful
 * upLoadImgToAli, is what uploadRecordData sends as the audio link, so that upload has to finish
 * first.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import com.pelnonix.yunwei.BuildConfig
import android.media.MediaPlayer
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.User
import com.pelnonix.yunwei.data.net.DataRepository
import com.pelnonix.yunwei.manager.alioss.OssServiceInstance
import com.pelnonix.yunwei.manager.cache.MemoryCacheManager
import com.pelnonix.yunwei.manager.db.AppDatabase
import com.pelnonix.yunwei.manager.db.FetalRecord
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecord
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.PackPageResponse
import com.pelnonix.yunwei.modules.my.data.RecordJaundiceItem
import com.pelnonix.yunwei.modules.my.data.RecordMonitorItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyMonitoringRecordViewModel : BaseViewModel() {
    companion object {
        /**
         * Page size sent with every jaundice and monitoring request.
         */
        const val PAGE_SIZE = 10
    }
    val monitorPageListLiveData = MutableLiveData<PageResponse<RecordMonitorItem>>()
    /**
     * Receives the merged server-plus-local page from getMonitorPageListForAppWithDB, while
     * monitorPageListLiveData gets only the raw server page.
     */
    val monitorPageListLiveDataPack = MutableLiveData<PackPageResponse>()
    val jaundicePageListLiveData  = MutableLiveData<PageResponse<RecordJaundiceItem>>()
    /**
     * Local records for the logged-in user's mobile, filled once by getMonitorRecordFromDB and
     * reused for every later page. Merging walks it from the end backwards.
     */
    var monitorDBRecord : MutableList<FetalRecord> = mutableListOf()

    /**
     * How many entries at the end of monitorDBRecord were already placed into earlier pages. The
     * next merge starts at index size - 1 - insertDBCount, and the count resets when page 1
     * arrives.
     */
    var insertDBCount = 0
    /**
     * Link returned by the last successful upLoadImgToAli. It is null until then, and
     * uploadRecordData sends whatever it holds.
     */
    var audioUrl : String? = null

    override fun start() {
    }
    /**
     * Posts the server's jaundice page as is. A null startPage is passed to the repository
     * unchanged.
     */
    fun getJaundicePageListForApp(startPage: Int? = null){
        launchOnlyResult {
            val response = MyDataRepository.getJaundiceRecord(startPage, PAGE_SIZE)
            handleRequestDefaultError(response) {
                jaundicePageListLiveData.value = it.data
            }
        }
    }
    /**
     * Server-only variant: posts the page to monitorPageListLiveData without any local records.
     */
    fun getMonitorPageListForApp(startPage: Int? = null){
        launchOnlyResult {
            val response = MyDataRepository.getMonitorRecord(startPage, PAGE_SIZE)
            handleRequestDefaultError(response) {
                monitorPageListLiveData.value = it.data
            }
        }
    }

    /**
     * Loads the local records on the IO dispatcher before the request, since getAudioLong blocks
     * on each file.
     */
    fun getMonitorPageListForAppWithDB(startPage: Int? = null){
        launchOnlyResult {
            withContext(Dispatchers.IO){
                getMonitorRecordFromDB()
            }

            val response = MyDataRepository.getMonitorRecord(startPage, PAGE_SIZE)
            handleRequestDefaultError(response) {
                val pageResponse = it.data
                if(pageResponse != null){

                    // A first page means a fresh list, so no local record counts as placed yet.
                    if(pageResponse.pageNum == 1){
                        insertDBCount = 0
                    }
                    val newList = mutableListOf<RecordMonitorItem>()
                    val newPageResponse = PackPageResponse(pageResponse.pageNum,newList,pageResponse.pages,pageResponse.pageSize,pageResponse.totalCount)
                    // With nothing local left to place, the server page is forwarded unchanged,
                    // wrapped in PackPageResponse.
                    if(monitorDBRecord.isEmpty() || (monitorDBRecord.size - insertDBCount) <= 0){
                        newList.addAll(pageResponse.list!!)
                        newPageResponse.list = newList
                        monitorPageListLiveDataPack.value = newPageResponse
                    }else{
                        val list = pageResponse.list
                        // An empty server page, such as one past the server's last, gets every
                        // remaining local record, from index size-1-insertDBCount down to 0.
                        if(list.isNullOrEmpty()) {
                            withContext(Dispatchers.IO){
                                for (i in monitorDBRecord.size -1 - insertDBCount downTo 0 ){
                                    val dbItem = monitorDBRecord[i]
                                    val timeStr = dbItem.startTime
                                    if(!timeStr.isNullOrEmpty()){
                                        //当一页没有数据时 插入所有数据
                                        val date: Date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(timeStr, ParsePosition(0))
                                        // The parsed value, in epoch milliseconds at minute
                                        // precision, becomes the item's startTime.
                                        val item = getItemFromDBItem(dbItem, date.time)
                                        newList.add(item)
                                        insertDBCount++
                                    }
                                }
                            }
                            newPageResponse.list = newList!!
                            monitorPageListLiveDataPack.value = newPageResponse
                        } else {
                            withContext(Dispatchers.IO){
                                list.forEach{ item ->
                                    val startTime = item.startTime
                                    // Server items without a start time are appended with no local
                                    // records placed before them.
                                    if(startTime != null){
                                        // local records newer than this server item go before it
                                        for ( i in monitorDBRecord.size -1 - insertDBCount downTo 0 ){
                                            val dbItem = monitorDBRecord[i]
                                            val timeStr = dbItem.startTime
                                            if(!timeStr.isNullOrEmpty()){
                                                val date: Date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(timeStr, ParsePosition(0))
                                                val time = date.time
                                                // A local record from the same moment as the server
                                                // item is placed before it. For example, with
                                                // unplaced local times 10:02 and 10:05 (10:05 at the
                                                // tail) and a server item at 10:03, 10:05 is added
                                                // first. Then 10:02 stops the loop, the server item
                                                // follows, and 10:02 waits for the next item.
                                                if(time < startTime) break
                                                newList.add(getItemFromDBItem(dbItem, time))
                                                insertDBCount++
                                            }
                                        }
                                    }
                                    newList.add(item)
                                }
                            }
                            newPageResponse.list = newList!!
                            monitorPageListLiveDataPack.value = newPageResponse
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds a list item from a local record. Server-only fields get empty or zero values and
     * startTime is the parsed time. The test time comes from dataRecord.testTime, which
     * getMonitorRecordFromDB set to the audio length in milliseconds.
     */
    fun getItemFromDBItem(record: FetalRecord, time:Long?) :RecordMonitorItem{
        return RecordMonitorItem("",
            0L,
            record.hospitalName,
            "",
            time,
            -1,
            record.dataRecord?.testTime?.toLong(),
            record.alyName,
            record.alyPath,
            record.dataRecord)
    }

    fun getMonitorRecordFromDB(){
        // Only loads when empty, so later page requests reuse the cached rows and insertDBCount
        // keeps pointing into the same list.
        if(monitorDBRecord.isEmpty()){
            val user = App.appViewModel.userEvent.value as User?
            val mobiles = user?.mobile
            // With no user logged in, no row matches.
            monitorDBRecord.addAll(AppDatabase.instance.fetalRecordDao().loadAllByMobiles(mobiles ?: ""))
            if(monitorDBRecord.isNotEmpty()){
                //需要初始化长度
                for (i in 0 until monitorDBRecord.size){
                    val item = monitorDBRecord[i]
                    // Each record with an audio path gets its testTime overwritten with the file's
                    // duration, or 0 if the file no longer exists.
                    if(!item.alyPath.isNullOrEmpty()){
                        val audioLong = getAudioLong(item.alyPath!!)
                        item.dataRecord?.testTime = audioLong.toInt()
                    }
                }
            }
        }
    }

    /**
     * Returns the duration in milliseconds, or 0 when the file is gone, and blocks while preparing,
     * so call it off the main thread. The player is released before returning.
     */
    fun getAudioLong(path: String):Long{
        val mediaPlayer = MediaPlayer()
        try {
            val file = File(path)
            if (file.exists()) {
                mediaPlayer.setDataSource(file.toString())
            } else return 0
            mediaPlayer.prepare()
            val duration = mediaPlayer.duration.toLong()
            if (BuildConfig.DEBUG) {
                Log.d("Log", "audio time long $duration")
            }
            return duration
        } finally {
            mediaPlayer.release()
        }
    }

    fun deleteDB(item: RecordMonitorItem){
        // Items without a start time are left alone, and nothing is deleted when no row matches.
        if(item.startTime != null){
            // Matches the record by the start time it was saved under: the recording's start, formatted.
            val fetalRecord = AppDatabase.instance.fetalRecordDao().getUserByStartTime(item.dataRecord?.startTime?.toLongOrNull()?.let { util.formatTime(it) })
            if(fetalRecord != null){
                AppDatabase.instance.fetalRecordDao().delete(fetalRecord)
            }
        }
    }
    /**
     * Returns at once when the item has no local audio path, so success is not called.
     */
    fun uploadRecordData(item:RecordMonitorItem,success: () -> Unit) {
        val alyPath = item.alyPath
        if(alyPath.isNullOrEmpty()) return
        val startTime = item.startTime
        val equipmentNo = item.dataRecord?.equipmentNo
        val hospitalId = item.dataRecord?.hospitalId
        var contractionsList= item.dataRecord?.monitorData?.contractionsList?.toMutableList()
        var fetalHeartFirstList = item.dataRecord?.monitorData?.fetalHeartFirstList?.toMutableList()
        val fetalMoveAutoList = item.dataRecord?.monitorData?.fetalMoveAutoList?.toMutableList()
        val fetalMoveList = item.dataRecord?.monitorData?.fetalMoveList?.toMutableList()
        // Decided from the untrimmed list, so it stays 1 even if trimming later empties the
        // automatic list.
        val isAutoFetalMove = if(fetalMoveAutoList != null && fetalMoveAutoList.size > 0) 1 else 0
        launchOnlyResult {
            val recordBean  = MonitorRecord()
                withContext(Dispatchers.IO){
                    val audioLong = getAudioLong(alyPath)
                    // endTime is startTime plus the audio duration, and both are sent as strings.
                    // startTime must be non-null here.
                    recordBean.endTime = (startTime!! + audioLong).toString()
                    recordBean.startTime = startTime.toString()
                    recordBean.equipmentNo = equipmentNo
                    recordBean.hospitalId = hospitalId
                    recordBean.testTime = audioLong.toInt()
                    recordBean.inHospital = item.dataRecord?.inHospital
                    // Target sample count at one entry per 500 ms. For example, 60000 ms of audio
                    // gives 120.
                    val formatLong = audioLong / 500
                    if(contractionsList != null && contractionsList.size > formatLong ){
                        // Drops entries from the end until the lengths match. fetalHeartFirstList
                        // loses one entry per removal, so both lists shrink by the same count.
                        while (contractionsList.size > formatLong){
                            contractionsList.removeAt(contractionsList.size -1)
                            fetalHeartFirstList!!.removeAt(fetalHeartFirstList.size -1)
                        }
                        if(isAutoFetalMove == 1){
                            if(fetalMoveAutoList != null && fetalMoveAutoList.size > 0){
                                //胎动
                                while (fetalMoveAutoList.size > 0){
                                    val timeStr = fetalMoveAutoList[fetalMoveAutoList.size -1]
                                    // Movement marks are converted to the same half-second index.
                                    // They are removed from the end while beyond formatLong,
                                    // stopping at the first one that fits.
                                    val time = formatTime(timeStr)
                                    if(time <= formatLong) break
                                    fetalMoveAutoList.removeAt(fetalMoveAutoList.size -1)
                                }
                            }
                        }
                        // Manual marks are trimmed whether or not automatic detection was on.
                        if(fetalMoveList != null && fetalMoveList.size > 0){
                            while (fetalMoveList.size > 0){
                                val timeStr = fetalMoveList[fetalMoveList.size -1]
                                val time = formatTime(timeStr)
                                if(time <= formatLong) break
                                fetalMoveList.removeAt(fetalMoveList.size -1)
                            }
                        }
                    }else{
                        // A shorter list is padded by repeating its last value. For example, 5
                        // entries and 4000 ms give formatLong 8, so three copies are appended to
                        // both lists. Movement lists are left as they are in this branch.
                        if(contractionsList != null && contractionsList.isNotEmpty() && contractionsList.size < formatLong ){
                            while (contractionsList.size < formatLong){
                                contractionsList.add(contractionsList.size, contractionsList[contractionsList.size -1])
                                fetalHeartFirstList!!.add(fetalHeartFirstList.size, fetalHeartFirstList[fetalHeartFirstList.size -1])
                            }
                        }
                    }
                    val userMessageNew = item.dataRecord?.monitorData?.userMessage
                    // Contractions, the first fetal heart list and both movement lists go in the
                    // positions shown. The other slots stay null, and audioUrl supplies the audio
                    // link.
                    val monitorData = MonitorRecord.MonitorData(audioUrl,contractionsList,null,null,
                        fetalHeartFirstList,null,fetalMoveList,fetalMoveAutoList,isAutoFetalMove,userMessageNew)
                    recordBean.monitorData  = monitorData
                }
            // Runs after the IO block, so recordBean is complete. success runs only when the
            // request passes the default error handling.
            val response = FetalDataRepository.uploadRecordData(recordBean)
            handleRequestDefaultError(response) {
                success.invoke()
            }
        }
    }

    /**
     * Converts a mark such as "2:15", with apostrophes removed first, into a half-second index:
     * (2*60+15)*2 = 270. "0:00" gives 1 instead of 0. It throws if there is no colon or if either
     * part is not a number.
     */
    fun formatTime(s:String):Int{
        val replace = s.replace("'", "")
        val index = replace.indexOf(":")
        val seconds: CharSequence = replace.subSequence(index + 1 , replace.length)
        val minute : CharSequence= replace.subSequence(0, index)
        val secondsNum = seconds.toString().toInt()
        val minuteNum = minute.toString().toInt()
        if (secondsNum == 0 && minuteNum == 0) return 1
        val time = secondsNum + minuteNum * 60
        return time * 2
    }
    /**
     * On success the returned value is stored in audioUrl before callbackSucc runs. On failure
     * audioUrl keeps its previous value.
     */
    fun upLoadImgToAli(callbackSucc : () -> Unit = {}, callbackFail : () -> Unit = {}, objName:String, path:String){
        OssServiceInstance.getInstance().uploadFile(objName,path,{
            if (BuildConfig.DEBUG) {
                Log.d("Log", "上传阿里云成功")
            }
            audioUrl = it
            callbackSucc.invoke()
        },{
            if (BuildConfig.DEBUG) {
                Log.d("Log", "上传阿里云失败")
            }
            callbackFail.invoke()
        })
    }
    fun getOssToken(success : () -> Unit){
        launchOnlyResult {
            val response = DataRepository.getOssToken()
            handleRequestDefaultError(response) {
                // Stores the bucket name and host prefix on the instance from
                // OssServiceInstance.getInstance(), which upLoadImgToAli also calls. The response
                // is then cached under that instance's cache key before success runs.
                OssServiceInstance.getInstance().setAliInfo(it.data?.bucketName, it.data?.hostPrefix)
                MemoryCacheManager.ins.putCacheFollowUser(OssServiceInstance.getInstance().getCacheKey()!!, it.data)
                success.invoke()
            }
        }
    }

}
