/*
 * Plays back the audio of a saved monitoring record with MediaPlayer and keeps a seek bar, the
 * PlayView chart, an mm:ss label and heart-rate and percentage readouts in step with the playback
 * position. initView requests the record by id while a loading dialog shows. The data then arrives
 * through outside callback classes, which receive this activity, because nothing here assigns
 * mediaPlayer or dataList. While audio plays, ProgressUpdater polls the player position and calls
 * updateTime, and the seek bar is disabled. Pausing stops the polling and re-enables the bar. All
 * position values are milliseconds.
 */
package com.pelnonix.yunwei.modules.fetalHeart.ui

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.SeekBar
import app.fetal.callbacks.ActivityTaskRunnable
import app.fetal.callbacks.MonitorCompletionListener
import app.fetal.callbacks.MonitorSeekListener
import app.fetal.callbacks.ReportClickListener
import app.timing.ElapsedTimer
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.FetalActivityRecordDetailBinding
import com.pelnonix.yunwei.modules.fetalHeart.view.PlayView
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.MonitorRecordDetailViewModel
import ui.observers.ResponseObserver
import java.io.File
import kotlin.jvm.internal.Ref

class MonitorRecordDetailActivity :
    BaseActivity<MonitorRecordDetailViewModel, FetalActivityRecordDetailBinding>(R.layout.fetal_activity_record_detail) {

    @JvmField
    var mediaPlayer: MediaPlayer? = null
    @JvmField
    var recordFile: File? = null
    @JvmField
    var dataList: List<ElapsedTimer.ElapsedRecord>? = null
    @JvmField
    var lastProgress = 0
    @JvmField
    var timeText = "00:00"

    @JvmField
    val seekRunnable = MonitorSeekListener(this)

    @JvmField
    val listener = MonitorCompletionListener(this)

    /**
     * 进度更新器
     */
    @JvmField var progressUpdater = ProgressUpdater()

    /**
     * 消息处理器
     */
    @JvmField val handler = MessageHandler()

    /**
     * 进度更新器
     */
    inner class ProgressUpdater : Runnable {
        override fun run() {
            // The !! holds because the updater is only posted after the play button has found
            // mediaPlayer non-null.
            val nowPos = mediaPlayer!!.currentPosition
            updateTime(nowPos)
            // Reposts itself, so polling continues every 500 ms until pausePlayback removes the
            // callback.
            handler.postDelayed(this, 500)
        }
    }

    /**
     * 消息处理器
     */
    class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {

        }
    }

    /**
     * 暂停播放
     */
    private fun pausePlayback() {
        // Callers must ensure mediaPlayer is non-null. The click handler checks for null first,
        // and onDestroy calls this only inside mediaPlayer?.let.
        if (mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
        // Removing the updater freezes the readouts at the paused position. In onDestroy it also
        // stops polling a player that is about to be released.
        handler.removeCallbacks(progressUpdater)
        updatePlayIcon(true)
        mBinding.seekBar.isEnabled = true
    }

    /**
     * 更新时间
     */
    fun updateTime(value: Int) {
        // dataList holds one entry per 500 ms of audio. For example, 12345 ms gives index 24.
        val t = value / 500
        mBinding.playView.setTime(value)
        val seconds = value / 1000
        val m = seconds / 60
        val ms = seconds % 60
        var ss = ms.toString()
        // Minutes are not capped, and values under 10 get a leading zero. 12345 ms gives 12 s and
        // "00:12", while 3,900,000 ms gives "65:00".
        val mm = "${if (m < 10) "0$m" else m}:${if (ms < 10) "0$ss" else ss}"
        // Setting progress also fires the seek bar's change listener, which calls updateTime again
        // with the same value.
        mBinding.seekBar.progress = value
        updateStats(t, mm)
    }

    /**
     * 更新时间列表对应的心率等数据
     */
    fun updateStats(t: Int, mm: String) {
        mBinding.tvTime.setText(mm)
        dataList?.let { list ->
            if (list.isNotEmpty() && t < list.size && t >= 0) {
                list[t].let { ca ->
                    if (ca.first <= 210 && ca.first >= 50)
                        mBinding.tvHeartRate.setText("${ca.first}BPM")
                    else mBinding.tvHeartRate.setText("---")
                    if (ca.second <= 100 && ca.second >= 0)
                        mBinding.tvPercent.setText("${ca.second}%")
                    else mBinding.tvPercent.setText("---")
                }
            }
        }
    }

    /**
     * 创建事件监听回调
     */
    override fun createObserve() {
        super.createObserve()
        mViewModel.monitorRecordDetailLiveData.observe(this, ResponseObserver(this, 3))
    }

    /**
     * 播放按钮图标
     */
    fun updatePlayIcon(play: Boolean) {
        // true shows the play icon, meaning playback is stopped. false shows the suspend icon
        // while audio is playing.
        if (play)
            mBinding.ivPlaySwitch.setImageResource(R.mipmap.fetal_icon_play_blue)
        else mBinding.ivPlaySwitch.setImageResource(R.mipmap.fetal_icon_suspend_blue)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra gives a null id, which is passed unchanged to the request and to the
        // report listener.
        val id = intent.getStringExtra("record_id")
        showLoading(this, "")
        // The first callback posts ActivityTaskRunnable with index 0 to the UI thread. The second
        // dismisses the loading dialog.
        mViewModel.getRecordByIdForApp(id, {
            runOnUiThread(ActivityTaskRunnable(this, mBinding, 0))
        }, {
            dismissLoading()
        })
        setNoRepeatClick(mBinding.ivPlaySwitch) {
            if (it != mBinding.ivPlaySwitch) return@setNoRepeatClick
            if (mediaPlayer == null) return@setNoRepeatClick
            if (mediaPlayer!!.isPlaying)
                pausePlayback()
            else {
                // Playback will not start until dataList has been set, even if the player is
                // ready.
                if (dataList == null) return@setNoRepeatClick
                mediaPlayer?.start()
                // The first refresh comes after 100 ms. ProgressUpdater then repeats every 500 ms.
                handler.postDelayed(progressUpdater, 100)
                updatePlayIcon(false)
                // Disabling the bar means drags cannot happen during playback. Only updateTime
                // moves it then.
                mBinding.seekBar.isEnabled = false
            }
        }
        // 监听播放保存的数据
        mBinding.playView.setNotifycrolledListener(object : PlayView.ProgressListener {
            // Scrolling the chart goes through updateTime. That sets seek bar progress, so the
            // listener below seeks the player whenever it is not playing.
            override fun onProgress(progress: Int) {
                updateTime(progress)
            }
        })
        // 开启拖动
        mBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This fires for both user drags and programmatic progress changes from updateTime.
            // Programmatic changes during playback do not seek the player.
            override fun onProgressChanged(p0: SeekBar, p1: Int, p2: Boolean) {
                if (p2 || mediaPlayer?.isPlaying != true) mediaPlayer?.seekTo(p1)
                updateTime(p1)
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
        // The record id is wrapped in an ObjectRef so the report listener can hold a mutable
        // reference to it.
        mBinding.titleLayout.setOnRightClickListener(ReportClickListener(this, Ref.ObjectRef<String?>().apply { element = id }))
    }

    /**
     * The player is paused first so the updater is removed before stop and release. It would
     * otherwise keep reading currentPosition from a released player.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.let {
            pausePlayback()
            it.stop()
            it.release()
        }
    }

    /**
     * 启动类
     */
    companion object {
        /**
         * Launch helper. The "record_id" extra set here is the key that initView reads.
         */
        fun start(context: Context, recordId: String?) {
            val intent = Intent(context, MonitorRecordDetailActivity::class.java).apply {
                putExtra("record_id", recordId)
            }
            context.startActivity(intent)
        }
    }
}
