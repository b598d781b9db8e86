package app.fetal.callbacks;

import android.media.MediaPlayer;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelnonix.lib_base.base.BaseVMBActivity;
import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.base.BaseActivity;
import com.pelnonix.yunwei.databinding.FetalActivityMonitorBinding;
import com.pelnonix.yunwei.databinding.FetalActivityRecordDetailBinding;
import com.pelnonix.yunwei.databinding.FetalActivityReportBinding;
import com.pelnonix.yunwei.modules.fetalHeart.ui.FetalMonitorActivity2;
import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity;
import com.pelnonix.yunwei.modules.fetalHeart.ui.ReportActivity;
import com.pelnonix.yunwei.modules.fetalHeart.viewmodel.MonitorRecordDetailViewModel;

import app.timing.ElapsedTimer;
import ble.BleFrame;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

/**
 * Runs one of three activity tasks. The payload type depends on the variant: a binding, PDF bytes,
 * or a BleFrame.
 */
public final class ActivityTaskRunnable implements Runnable {
    // 0: prepare audio playback, 1: show PDF report, otherwise: apply a device frame
    public final int variant;
    public final BaseActivity activity;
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
                    y.a_2.y(detailActivity, "this$0");
                    y.a_2.y(binding, "$this_apply");
                    (detailActivity.mediaPlayer = new MediaPlayer()).setOnCompletionListener(detailActivity.completionListener);
                    MediaPlayer player = detailActivity.mediaPlayer;
                    if (player != null) {
                        player.setOnSeekCompleteListener(detailActivity.seekListener);
                    }
                    try {
                        // No data source is set when the local file is missing. Any exception from
                        // prepare is caught below.
                        if ((detailActivity.audioFile = new File(detailActivity.getMViewModel().getLocalAudioPath())).exists()) {
                            MediaPlayer sourcePlayer = detailActivity.mediaPlayer;
                            if (sourcePlayer != null) {
                                sourcePlayer.setDataSource(String.valueOf(detailActivity.audioFile));
                            }
                        }
                        MediaPlayer preparedPlayer = detailActivity.mediaPlayer;
                        if (preparedPlayer != null) {
                            preparedPlayer.prepare();
                        }
                        MediaPlayer loadedPlayer = detailActivity.mediaPlayer;
                        Integer durationMillis = null;
                        // Boxing never yields null, so this only checks that the player exists.
                        if ((loadedPlayer == null ? null : Long.valueOf(loadedPlayer.getDuration())) != null) {
                            detailActivity.datas = ((MonitorRecordDetailViewModel) detailActivity.getMViewModel()).getDatas();
                        }
                        MediaPlayer durationPlayer = detailActivity.mediaPlayer;
                        if (durationPlayer != null && Integer.valueOf(durationPlayer.getDuration()) != null) {
                            MediaPlayer maxPlayer = detailActivity.mediaPlayer;
                            y.a_2.w(maxPlayer);
                            detailActivity.duration = maxPlayer.getDuration();
                            MediaPlayer textPlayer = detailActivity.mediaPlayer;
                            if (textPlayer != null) {
                                durationMillis = textPlayer.getDuration();
                            }
                            y.a_2.w(durationMillis);
                            // Integer division. For example, 125000 ms gives 125 s, which is 2
                            // minutes and 5 seconds.
                            int totalSeconds = durationMillis.intValue() / 1000;
                            int minutes = totalSeconds / 60;
                            int seconds = totalSeconds % 60;
                            String minuteText;
                            if (minutes < 10) {
                                minuteText = y.a_2.Y("0", minutes);
                            } else {
                                minuteText = Integer.toString(minutes);
                                y.a_2.x(minuteText, "{\n                Intege\u2026toString(m)\n            }");
                            }
                            detailActivity.durationText = y.a_2.Y(minuteText,
                                    seconds < 10 ? y.a_2.Y(":0", Integer.valueOf(seconds)) : y.a_2.Y(":", Integer.valueOf(seconds)));
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This runs even when setup failed, using whatever duration, text and datas
                    // were already set.
                    binding.seekBar.setMax(detailActivity.duration);
                    binding.tvEndTime.setText(detailActivity.durationText);
                    binding.tvTotalTime.setText(detailActivity.durationText);
                    binding.recordChart.setDatas(detailActivity.datas);
                    binding.recordChart.setMediaPlay(detailActivity.mediaPlayer);
                    // Loading is dismissed on every path through this branch.
                    ViewExtKt.dismissLoading();
                    return;
                }
            case 1:
                {
                    BaseVMBActivity reportActivity = (ReportActivity) this.activity;
                    byte[] bytes = (byte[]) this.payload;
                    y.a_2.y(reportActivity, "this$0");
                    y.a_2.y(bytes, "$bytes");
                    ViewExtKt.dismissLoading();
                    PDFView pdfView = ((FetalActivityReportBinding) reportActivity.getMBinding()).pdfView;
                    PDFView.a_2 configurator = pdfView.new a_2(new e0.a_2(bytes));
                    pdfView.v();
                    PDFView.a(pdfView);
                    PDFView.d(pdfView);
                    PDFView.e(pdfView);
                    PDFView.f(pdfView);
                    PDFView.g(pdfView);
                    PDFView.h(pdfView);
                    PDFView.i(pdfView);
                    j3.c touchManager = pdfView.n;
                    touchManager.l = true;
                    touchManager.j.setOnDoubleTapListener(touchManager);
                    PDFView.j(pdfView);
                    pdfView.setSwipeVertical(true);
                    pdfView.a0 = false;
                    PDFView.k(pdfView);
                    pdfView.b0 = true;
                    PDFView.b(pdfView);
                    PDFView.c(pdfView);
                    Objects.requireNonNull(pdfView.n);
                    // Loading is posted, so it starts only after the settings above are applied
                    // and this runnable has returned.
                    pdfView.post(new com.github.barteksc.pdfviewer.b_2(configurator));
                    return;
                }
            default:
                {
                    FetalMonitorActivity2 monitorActivity = (FetalMonitorActivity2) this.activity;
                    BleFrame frame = (BleFrame) this.payload;
                    y.a_2.y(monitorActivity, "this$0");
                    // The two lowest bits of signalQuality go into bits 0 and 1.
                    int signalBits = frame.signalQuality & 3;
                    byte beatFlag = frame.autoBeatFlag;
                    // Pack the frame's flags into one status byte
                    monitorActivity.statusByte = (byte) (signalBits + (beatFlag << 2 & 4) + (frame.tocoResetFlag << 3 & 8) + (frame.batteryFlag << 4 & 0x10));
                    // An auto beat counts only when the flag is set and a nonzero heart rate came
                    // with it.
                    if (beatFlag == 1 && frame.heartRate != 0) {
                        monitorActivity.autoBeatCount++;
                        ElapsedTimer.ElapsedRecord lastRecord = ((FetalActivityMonitorBinding) monitorActivity.getMBinding()).monitorView.currentTimeData;
                        if (lastRecord != null) {
                            lastRecord.mark = 1;
                        }
                        if (lastRecord != null) {
                            // Unboxing requires flags to be non-null here.
                            Integer flags = lastRecord.flags;
                            y.a_2.w(flags);
                            // Bit 2 marks the record as holding an auto beat; the other bits are
                            // kept.
                            lastRecord.flags = flags.intValue() | 4;
                        }
                        monitorActivity.getMViewModel().addAutoBeat(monitorActivity.currentTime);
                        ((FetalActivityMonitorBinding) monitorActivity.getMBinding()).tvBeatCount.setText(monitorActivity.autoBeatCount + "\u6b21");
                    }
                    monitorActivity.heartRate = frame.heartRate;
                    monitorActivity.toco = frame.toco;
                    monitorActivity.afm = frame.afm;
                    // Set last, after every reading from the frame has been stored.
                    monitorActivity.dataReceived = true;
                    return;
                }
        }
    }
}
