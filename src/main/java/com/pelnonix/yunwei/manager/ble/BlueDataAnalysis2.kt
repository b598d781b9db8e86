/*
 * Relays byte chunks through an in-process pipe to an FhrStreamPlayer decoder and passes decoded
 * frames and outgoing commands back through a nullable-typed Callback. A single shared instance
 * comes from getInstance(). broadcastUpdate feeds the pipe's output end, and ReadThread reads the
 * input end in up to 107-byte chunks and calls feedData. start() must come before broadcastUpdate,
 * because it creates and connects the pipes and launches the thread. cancel() only clears
 * isReading and stops the decoder. onDestroy() also releases the decoder, closes both pipe ends
 * and clears sInstance, so the next getInstance() builds a new object.
 */
package com.pelnonix.yunwei.manager.ble

import android.util.Log
import app.audio.fhr.FhrDeviceListener
import app.audio.fhr.FhrStreamPlayer
import app.audio.fhr.BleFrame
import java.io.File
import java.io.IOException
import java.io.PipedInputStream
import java.io.PipedOutputStream

class BlueDataAnalysis2 {
    /**
     * All callback calls are null-safe; setCallback(null) silently drops decoded output and
     * outgoing commands.
     */
    var mCallback: Callback? = null
    private var isReading: Boolean = false


    var isRecord: Boolean = false


    var pi: PipedInputStream? = null
    var po: PipedOutputStream? = null
    var mReadThread: ReadThread? = null

    @get:JvmName("isDataLostFlag")
    var dataLostFlag: Boolean = false // 蓝牙数据丢包标志
    /**
     * Becomes null only in onDestroy; afterwards every ?.-guarded decoder call is skipped.
     */
    var mLMTPDecoder: FhrStreamPlayer? = FhrStreamPlayer()


    var mLMTPDListener: LMTPDListener


    /**
     * Attaches the listener and prepares the decoder; start() later starts it.
     */
    init {
        mLMTPDListener = LMTPDListener()
        mLMTPDecoder?.deviceListener = mLMTPDListener
        mLMTPDecoder?.prepare()

    }


    /**
     * Only data is used. A write blocks while the pipe buffer is full, and an IOException is only
     * printed, so that chunk is lost.
     */
    fun broadcastUpdate(action: String, data: ByteArray) {
        try {
            po?.write(data)
            po?.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * The pipe stays open here, so a thread blocked in read keeps waiting until more bytes arrive
     * or the pipe breaks. Only then does the loop see isReading false and exit.
     */
    fun cancel() {
        isReading = false
        if (mReadThread != null) {
            mReadThread!!.cancel()
            mReadThread = null
        }
        mLMTPDecoder?.stop()
    }

    /**
     * Stops reading first, then releases the decoder, then closes the writer before the reader.
     */
    fun onDestroy() {
        cancel()
        if (mLMTPDecoder != null) {
            mLMTPDecoder?.release()
            mLMTPDecoder = null
        }
        mReadThread?.let {
            if (it.isAlive) {
                it.cancel()
            }
            mReadThread = null
        }
        po?.let {
            it.close()
            po = null
        }
        pi?.let {
            it.close()
            pi = null
        }
        // Clearing the singleton makes the next getInstance() create a fresh object rather than
        // return this destroyed one.
        sInstance = null

    }


    fun recordFinished() {
        isRecord = false
        mLMTPDecoder?.stopRecording()
        mCallback?.dispServiceStatus("记录结束")
    }

    fun recordStart(path: File, fname: String) {
        mLMTPDecoder?.startRecording(path, fname)
        isRecord = true
        mCallback?.dispServiceStatus("记录中。。。")
    }

    /**
     * Parameters are nullable types, so Java or Kotlin implementers must accept null.
     */
    interface Callback {
        fun dispData(fhr_data: BleFrame?)

        fun dispInfor(return_string: String?)

        fun sendWriteCmd(data: ByteArray?)
        fun dispServiceStatus(s: String?)
    }

    fun setCallback(callback: Callback?) {
        mCallback = callback
    }

    fun setFhrVolume(volume: Int) {
        mLMTPDecoder?.sendLevelCommand(volume)
    }

    /**
     * The increment runs under the decoder's monitor, so it cannot interleave with other code that
     * locks the same object.
     */
    fun setFM() {
        // FM 计数加一
        mLMTPDecoder?.let {
            synchronized(it) {
                it.pendingMarkerOne++
            }
        }
    }

    fun setTocoReset(len: Int) {
        mLMTPDecoder?.sendMarkedCommand(len)
    }

    /**
     * Drops any earlier thread reference and builds fresh connected pipes, so unread bytes in the
     * old pipe are lost. isReading is set before the thread starts, so its loop runs.
     */
    fun start() {
        mReadThread?.let {
            if (it.isAlive)
                it.cancel()
            mReadThread = null
        }
        pi = PipedInputStream()
        po = PipedOutputStream()
        try {
            pi?.connect(po)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        isReading = true
        mReadThread = ReadThread()// 可以监听 读操作，当有数据到来时，自动读取
        mReadThread!!.start()

        mLMTPDecoder?.start()

    }

    fun getReadingStatus(): Boolean = isReading

    fun getRecordStatus(): Boolean = isRecord

    companion object {
        /**
         * Synchronized creation means concurrent first calls produce one instance. sInstance is a
         * public var, though, and can be replaced outside this lock.
         */
        @Synchronized
        fun getInstance(): BlueDataAnalysis2? {
            if (sInstance == null) {
                sInstance = BlueDataAnalysis2()
            }
            return sInstance
        }

        var sInstance: BlueDataAnalysis2? = null
    }

    inner class ReadThread : Thread() {

        override fun run() {
            val buffer = ByteArray(107)// 建立缓冲区
            var length: Int
            while (isReading) {
                try {
                    // Blocks until bytes arrive and returns at most 107 per call.
                    length = pi!!.read(buffer)
                    mLMTPDecoder?.feedData(buffer, length)
                    try {
                        sleep(10)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    dataLostFlag = false
                } catch (e: IOException) {
                    isReading = false
                }
            }// end of While
        }

        fun cancel() {
        }

    }

    inner class LMTPDListener : FhrDeviceListener {
        /**
         * Formats nine fields as left-aligned, width-3 numbers, for example "TOCO: 12" followed by
         * one space, then sends the text before the frame.
         */
        override fun fhrDataChanged(fhrData: BleFrame) {
            val s1 = String.format(
                "FHR1: %-3d\nTOCO: %-3d\nAFM: %-3d\nSIGN: %-3d\nafmFlag: %-3d\nBATT: %-3d\nisFHR1: %-3d\nisTOCO: %-3d\nisAFM: %-3d\n",
                fhrData.fhr1,
                fhrData.toco,
                fhrData.afm,
                fhrData.sign,
                fhrData.afmFlag,
                fhrData.batt,
                fhrData.isFhr1,
                fhrData.isToco,
                fhrData.isAfm
            )
            if (fhrData.fmFlag.toInt() != 0) {
                Log.e("LMTPD", "LMTPD...1...fm")
            }

            if (fhrData.tocoFlag.toInt() != 0) {
                Log.e("LMTPD", "LMTPD...2...toco")
            }
            mCallback?.dispInfor(s1)
            mCallback?.dispData(fhrData)
        }

        fun fhrDataError(errCode: Int) {

        }

        /**
         * Decoder-generated commands go to the callback for writing to the device.
         */
        override fun sendCommand(cmd: ByteArray) {
            mCallback?.sendWriteCmd(cmd)
        }
    }


}
