/*
 * Handles the end of playback on the record detail screen: it calls updatePlayIcon(true) and stops
 * the progress updates. It then moves the statistics to the last record, using the full duration
 * text.
 */
package app.fetal.callbacks;

import android.media.MediaPlayer;

import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity;

import app.timing.ElapsedTimer;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MonitorCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MonitorRecordDetailActivity activity;

    public MonitorCompletionListener(MonitorRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        MonitorRecordDetailActivity detailActivity = this.activity;
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        detailActivity.updatePlayIcon(true);
        // Removing progressUpdater from the handler stops the progress callbacks now that playback
        // has ended.
        detailActivity.handler.removeCallbacks(detailActivity.progressUpdater);
        try {
            Collection datas = detailActivity.dataList;
            // The expression is 0 only for a non-null, non-empty list, so a missing or empty list
            // skips the update.
            if ((datas != null && !datas.isEmpty() ? 0 : 1) == 0) {
                List<ElapsedTimer.ElapsedRecord> records = detailActivity.dataList;
                Intrinsics.checkNotNull(records);
                // size - 1 is the last record: for example, 240 records give index 239, which is
                // paired with the total time text.
                detailActivity.updateStats(records.size() - 1, detailActivity.timeText);
            }
        } catch (Exception e) {
            // failures while moving to the last record are ignored
        }
    }
}
