/*
 * Loads a monitoring record by id and publishes it through LiveData. On the IO dispatcher it turns
 * the record into one ElapsedRecord per contraction sample, marking fetal movements and counting
 * them into fetalValue. It then downloads the record's audio with OkHttp and writes it to an mp3
 * file in AppSettings.audioDir, setting localAudioPath. The success and failed callbacks run on
 * the OkHttp callback thread, except for a missing URL, which fails at once on the calling thread.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import com.pelnonix.yunwei.BuildConfig
import android.os.SystemClock
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import config.AppSettings
import app.timing.ElapsedTimer
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorRecordDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.UUID

class MonitorRecordDetailViewModel : BaseViewModel() {

  val monitorRecordDetailLiveData = MutableLiveData<MonitorRecordDetail>()
  /**
   * Index i holds contraction sample i in second and heart-rate sample i in first; sequence and
   * status flag automatic and manual movements at that sample.
   */
  var datas: MutableList<ElapsedTimer.ElapsedRecord>? = mutableListOf()
  val fetalValue = ObservableField(0)
  /**
   * Built with fetalValue as a dependency, so bound views refresh whenever the count changes; a
   * count of 0 shows the placeholder.
   */
  val fetalValueText = object : ObservableField<String>(fetalValue) {
    override fun get(): String {
      return if (fetalValue.get() == 0) "- -" else "${fetalValue.get()}次"
    }
  }

  var localAudioPath: String? = null

  override fun start() {

  }

  /**
   * Reads the current LiveData value, so it must run after that value is set; it adds to
   * fetalValue rather than resetting it.
   */
  private fun packageData() {
    datas?.clear()
    // If either list is missing or empty, datas stays empty and no movements are counted.
    if (monitorRecordDetailLiveData.value?.monitorData?.contractionsList.isNullOrEmpty() || monitorRecordDetailLiveData.value?.monitorData?.fetalHeartFirstList.isNullOrEmpty()) {
      return
    }
    val contractions = monitorRecordDetailLiveData.value?.monitorData?.contractionsList
    val heartRates = monitorRecordDetailLiveData.value?.monitorData?.fetalHeartFirstList

    // The contraction list sets the length; samples past the end of the heart-rate list keep the
    // default first.
    repeat(contractions!!.size) {
      val record = ElapsedTimer.ElapsedRecord()
      record.second = contractions[it].toInt()
      if (it < heartRates!!.size)
        record.first = heartRates[it].toInt()
      datas?.add(record)
    }

    val isMoveAuto = monitorRecordDetailLiveData.value?.monitorData?.isMoveAuto
    val moveAuto = monitorRecordDetailLiveData.value?.monitorData?.fetalMoveList
    val fetalMoveAutoList = monitorRecordDetailLiveData.value?.monitorData?.fetalMoveAutoList
    // Automatic movement marks are applied only when isMoveAuto is exactly 1.
    if (isMoveAuto != null && isMoveAuto == 1 && fetalMoveAutoList != null && fetalMoveAutoList.isNotEmpty()) {
      for (i in fetalMoveAutoList.indices) {
        val formatTime = formatTime(fetalMoveAutoList[i])
        // For example, "1:30" gives 1*120 + 30*2 = 180, so slot 179 is flagged; "0:00" maps to
        // slot 0.
        datas!![formatTime - 1].sequence = 1
        fetalValue.set(fetalValue.get()!! + 1)
      }
    }

    // Returning here skips only the manual marks, because the automatic ones are already applied.
    if (moveAuto == null || moveAuto.isEmpty()) {
      return
    }

    for (i in moveAuto.indices) {
      val formatTime = formatTime(moveAuto[i])
      datas!![formatTime - 1].status = 1
      fetalValue.set(fetalValue.get()!! + 1)
    }

  }

  fun downLoadAudioByOkhttp(
    url: String?, success: () -> Unit,
    failed: () -> Unit
  ) {
    if (url.isNullOrEmpty()) {
      failed.invoke()
    } else {
      val request = Request.Builder().url(url).build()
      val call = RetrofitManager.okHttpClient.newCall(request)
      call.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          failed.invoke()
        }
        override fun onResponse(call: Call, response: Response) {
          val msg = "downloadSuccess thread =  ${Thread.currentThread().name}"
          if (BuildConfig.DEBUG) Log.d("Log", msg)
          // The unsuccessful response is closed before reporting failure, since its body is never
          // read.
          if (!response.isSuccessful) {
            response.close()
            failed.invoke()
            return
          }
          try {
            saveToLocalFile(response, success, failed)
          } catch (e: IOException) {
            e.printStackTrace()
            failed.invoke()
          }
        }
      })
    }
  }

  // Turns an "m:ss" time into a 1-based index at two points per second
  fun formatTime(s: String): Int {
    val realTime = s.replace("'", "")
    val splitIndex = realTime.indexOf(":")
    val sec = realTime.substring(splitIndex + 1)
    val min = realTime.substring(0, splitIndex)
    val i1 = sec.toInt()
    val i2 = min.toInt()
    // Without this case "0:00" would give 0, and the caller's index - 1 would be -1.
    if (i1 == 0 && i2 == 0) {
      return 1
    }
    return i2 * 60 * 2 + i1 * 2
  }

  @Throws(IOException::class)
  fun saveToLocalFile(
    response: Response,
    success: () -> Unit,
    failed: () -> Unit
  ) {
    // The whole body is read into memory before the file is opened.
    val bytesArr = response.body!!.bytes()
    val uuid = (UUID.randomUUID().toString() + SystemClock.currentThreadTimeMillis()).replace("-", "")
    // The name is 8 characters, taken at a random offset from 0 to 4 in the dash-free UUID plus
    // thread time.
    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
    val nextInt = Random(currentThreadTimeMillis).nextInt(5)
    val subFileName = uuid.substring(nextInt, nextInt + 8)
    val audioDir = AppSettings.audioDir
    val audioFloder = File(audioDir)
    if (!audioFloder.exists()) audioFloder.mkdirs()
    val file = File(audioFloder.absolutePath, "$subFileName.mp3")
    // Set before writing, so the path is recorded even if the write later fails.
    localAudioPath = file.absolutePath
    val fos = FileOutputStream(file)
    try {
      fos.write(bytesArr)
      // Runs after the bytes are written but before the stream is flushed and closed.
      success.invoke()
    } catch (e: IOException) {
      e.printStackTrace()
      failed.invoke()
    } finally {
      try {
        fos.flush()
        fos.close()
      } catch (e: IOException) {
        e.printStackTrace()
        failed.invoke()
      }
    }
  }

  fun getRecordByIdForApp(
    id: String?,
    success: () -> Unit,
    failed: () -> Unit
  ) {
    launchOnlyResult {
      val result = FetalDataRepository.getRecordByIdForApp(id)
      handleRequestDefaultError(result) {
        // Set first because packageData reads the record from this LiveData.
        monitorRecordDetailLiveData.value = it.data
        withContext(Dispatchers.IO) {
          val msg = "packageData thread =  ${Thread.currentThread().name}"
          if (BuildConfig.DEBUG) Log.d("Log", msg)
          packageData()
        }
        val url = monitorRecordDetailLiveData.value?.monitorData?.audioUrl
        val msg = "downLoadAudioByOkhttp thread =  ${Thread.currentThread().name}"
        if (BuildConfig.DEBUG) Log.d("Log", msg)
        // Starts only after packageData has returned, so datas is ready before any callback fires.
        downLoadAudioByOkhttp(url, success, failed)
      }
    }
  }
}
