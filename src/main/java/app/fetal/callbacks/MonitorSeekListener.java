/*
 * After a seek finishes, passes the position of the detail screen's player, in milliseconds, to
 * updateTime.
 */
package app.fetal.callbacks;

import android.media.MediaPlayer;

import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MonitorSeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final MonitorRecordDetailActivity activity;

    public MonitorSeekListener(MonitorRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        MonitorRecordDetailActivity detailActivity = this.activity;
        Intrinsics.checkNotNullParameter(detailActivity, "this$0");
        MediaPlayer currentPlayer = detailActivity.mediaPlayer;
        // This reads the activity's mediaPlayer field, not the argument; if that field is null,
        // NullPointerException is thrown here.
        Intrinsics.checkNotNull(currentPlayer);
        detailActivity.updateTime(currentPlayer.getCurrentPosition());
    }
}
