/*
 * Runs one of three screen tasks, chosen by the variant given at construction, and casts the
 * activity and payload to the types that task needs. Variant 0 creates a MediaPlayer for a
 * recorded session and loads the local audio file. It then pushes the duration, time text, records
 * and player into the detail screen's views, and releases the player if any step throws. Variant 1
 * hides the loading indicator and shows a PDF from bytes. Any other variant packs a BleFrame's
 * flags into the monitor screen's status byte, counts automatic beats and stores the frame's
 * readings.
 */
package app.fetal.callbacks;

import android.media.MediaPlayer;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.base.BaseActivity;
import com.pelnonix.yunwei.databinding.FetalActivityRecordDetailBinding;
import com.pelnonix.yunwei.modules.fetalHeart.ui.FetalMonitorActivity2;
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity;
import com.pelnonix.yunwei.modules.fetalHeart.ui.ReportActivity;

import app.timing.ElapsedTimer;
import app.audio.fhr.BleFrame;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityTaskRunnable implements Runnable {
    // 0: prepare audio playback, 1: show PDF report, otherwise: apply a device frame
    public final int variant;
    /**
     * Cast in run() to MonitorRecordDetailActivity, ReportActivity or FetalMonitorActivity2
     * according to the variant; a mismatched type throws ClassCastException.
     */
    public final BaseActivity activity;
    /**
     * For variant 0 this is a FetalActivityRecordDetailBinding, for variant 1 a byte[], and for
     * any other variant a BleFrame.
     */
    public final Object payload;

    public ActivityTaskRunnable(BaseActivity activity, Object payload, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                {
                    MonitorRecordDetailActivity detailActivity = (MonitorRecordDetailActivity) this.activity;
                    FetalActivityRecordDetailBinding binding = (FetalActivityRecordDetailBinding) this.payload;
                    // These checks throw NullPointerException before any work starts if the
                    // activity or the binding is null.
                    Intrinsics.checkNotNullParameter(detailActivity, "this$0");
                    Intrinsics.checkNotNullParameter(binding, "$this_apply");
                    (detailActivity.mediaPlayer = new MediaPlayer()).setOnCompletionListener(detailActivity.listener);
                    // The player was just created, so seek-complete events go to the activity's
                    // seekRunnable field.
                    MediaPlayer player = detailActivity.mediaPlayer;
                    if (player != null) {
                        player.setOnSeekCompleteListener(detailActivity.seekRunnable);
                    }
                    // Stays false unless every step of the try block finishes; the check after the
                    // catches uses it to keep or release the player.
                    boolean prepared = false;
                    try {
                        // If the file at the view model's path is missing, no data source is set,
                        // and prepare() on a player with no source throws IllegalStateException,
                        // which the catches handle.
                        if ((detailActivity.recordFile = new File(detailActivity.getMViewModel().getLocalAudioPath())).exists()) {
                            MediaPlayer sourcePlayer = detailActivity.mediaPlayer;
                            if (sourcePlayer != null) {
                                // String.valueOf on a File gives its path.
                                sourcePlayer.setDataSource(String.valueOf(detailActivity.recordFile));
                            }
                        }
                        MediaPlayer preparedPlayer = detailActivity.mediaPlayer;
                        if (preparedPlayer != null) {
                            // prepare() is synchronous: it returns only when the source is ready,
                            // or it throws IOException or IllegalStateException.
                            preparedPlayer.prepare();
                        }
                        MediaPlayer loadedPlayer = detailActivity.mediaPlayer;
                        Integer durationMillis = null;
                        // A boxed duration is never null, so this only tests whether the player
                        // exists; the records are then taken from the view model.
                        if ((loadedPlayer == null ? null : Long.valueOf(loadedPlayer.getDuration())) != null) {
                            detailActivity.dataList = detailActivity.getMViewModel().getDatas();
                        }
                        MediaPlayer durationPlayer = detailActivity.mediaPlayer;
                        if (durationPlayer != null && Integer.valueOf(durationPlayer.getDuration()) != null) {
                            MediaPlayer maxPlayer = detailActivity.mediaPlayer;
                            Intrinsics.checkNotNull(maxPlayer);
                            // The duration in milliseconds; it becomes the seek bar's maximum
                            // below.
                            detailActivity.lastProgress = maxPlayer.getDuration();
                            MediaPlayer textPlayer = detailActivity.mediaPlayer;
                            if (textPlayer != null) {
                                durationMillis = textPlayer.getDuration();
                            }
                            Intrinsics.checkNotNull(durationMillis);
                            // Example: 125,400 ms gives 125 s, which is 2 min and 5 s, shown as
                            // "02:05"; 615,000 ms gives "10:15". Minutes are not capped, so
                            // 3,600,000 ms gives "60:00".
                            int totalSeconds = durationMillis.intValue() / 1000;
                            int minutes = totalSeconds / 60;
                            int seconds = totalSeconds % 60;
                            String minuteText;
                            // Minutes below 10 get a leading zero.
                            if (minutes < 10) {
                                minuteText = Intrinsics.stringPlus("0", minutes);
                            } else {
                                minuteText = Integer.toString(minutes);
                                Intrinsics.checkNotNullExpressionValue(minuteText, "{\n                Intege\u2026toString(m)\n            }");
                            }
                            // Seconds below 10 also get a leading zero after the colon.
                            detailActivity.timeText = Intrinsics.stringPlus(minuteText,
                                    seconds < 10 ? Intrinsics.stringPlus(":0", Integer.valueOf(seconds)) : Intrinsics.stringPlus(":", Integer.valueOf(seconds)));
                        }
                        // This is reached only when no exception was thrown above.
                        prepared = true;
                    } catch (IllegalArgumentException e) {
                        // Each caught failure only logs its stack trace; the cleanup happens in
                        // the !prepared branch below.
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // On failure the partly built player is released and the field is set to null,
                    // so later code sees no player. The loading indicator is still dismissed, and
                    // the views keep their earlier values.
                    if (!prepared) {
                        if (detailActivity.mediaPlayer != null) {
                            detailActivity.mediaPlayer.release();
                            detailActivity.mediaPlayer = null;
                        }
                        ViewExtKt.dismissLoading();
                        return;
                    }
                    // This runs only when setup succeeded.
                    binding.seekBar.setMax(detailActivity.lastProgress);
                    // The end time and total time labels both show the full duration text.
                    binding.tvEndTime.setText(detailActivity.timeText);
                    binding.tvTotalTime.setText(detailActivity.timeText);
                    binding.playView.setDatas(detailActivity.dataList);
                    // The play view gets the records and the same player, so it can follow
                    // playback.
                    binding.playView.setMediaPlay(detailActivity.mediaPlayer);
                    ViewExtKt.dismissLoading();
                    return;
                }
            case 1:
                {
                    ReportActivity reportActivity = (ReportActivity) this.activity;
                    byte[] bytes = (byte[]) this.payload;
                    // These checks throw NullPointerException if the activity or the bytes are
                    // null.
                    Intrinsics.checkNotNullParameter(reportActivity, "this$0");
                    Intrinsics.checkNotNullParameter(bytes, "$bytes");
                    ViewExtKt.dismissLoading();
                    PDFView pdfView = reportActivity.getMBinding().pdfView;
                    // load() posts the loading, so it starts only after this runnable has
                    // returned.
                    pdfView.fromBytes(bytes).load();
                    return;
                }
            default:
                {
                    FetalMonitorActivity2 monitorActivity = (FetalMonitorActivity2) this.activity;
                    BleFrame frame = (BleFrame) this.payload;
                    // Only the activity is checked here; the frame is read directly below.
                    Intrinsics.checkNotNullParameter(monitorActivity, "this$0");
                    // The two lowest bits of the signal quality go into bits 0 and 1.
                    int signalBits = frame.sign & 3;
                    // sampleFlag layout: bits 0 and 1 hold the signal, bit 2 holds the lowest bit
                    // of afmFlag, bit 3 holds the lowest bit of tocoFlag and bit 4 holds the
                    // lowest bit of batt. The terms cover separate bits, so the sum equals a
                    // bitwise OR. Example: sign 2, afmFlag 1, tocoFlag 0 and batt 1 give 2 + 4 + 0
                    // + 16 = 22.
                    byte beatFlag = frame.afmFlag;
                    // Pack the frame's flags into one status byte
                    monitorActivity.sampleFlag = (byte) (signalBits + (beatFlag << 2 & 4) + (frame.tocoFlag << 3 & 8) + (frame.batt << 4 & 0x10));
                    // A beat counts only when afmFlag is exactly 1 and fhr1 is non-zero.
                    if (beatFlag == 1 && frame.fhr1 != 0) {
                        monitorActivity.autoBeatCount++;
                        // If the chart has a current record, it is marked with sequence 1 and gets
                        // value 4 set in its third field; the other bits of that field are kept.
                        ElapsedTimer.ElapsedRecord lastRecord = monitorActivity.getMBinding().fetalChart.getCurrentRecord();
                        if (lastRecord != null) {
                            lastRecord.setSequence(1);
                        }
                        if (lastRecord != null) {
                            Integer flags = lastRecord.getThird();
                            // A null third field throws NullPointerException here.
                            Intrinsics.checkNotNull(flags);
                            lastRecord.setThird(flags.intValue() | 4);
                        }
                        // The beat is logged at the current sample count, and the label shows the
                        // new total followed by a fixed suffix.
                        monitorActivity.getMViewModel().addAutoBeat(monitorActivity.sampleCount);
                        monitorActivity.getMBinding().tvBeatCount.setText(monitorActivity.autoBeatCount + "\u6b21");
                    }
                    // The readings are stored whether or not a beat was counted; newSampleReady is
                    // set last, after the values it flags.
                    monitorActivity.heartRate = frame.fhr1;
                    monitorActivity.tocoPercent = frame.toco;
                    monitorActivity.movementValue = frame.afm;
                    monitorActivity.newSampleReady = true;
                    return;
                }
        }
    }
}
