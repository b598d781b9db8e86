package app.fetal.callbacks;

import android.media.MediaPlayer;

import com.pelnonix.yunwei.modules.fetalHeart.ui.MonitorRecordDetailActivity;

public final class MonitorSeekListener implements MediaPlayer.OnSeekCompleteListener {
    public final MonitorRecordDetailActivity activity;

    public MonitorSeekListener(MonitorRecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.media.MediaPlayer.OnSeekCompleteListener
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        MonitorRecordDetailActivity detailActivity = this.activity;
        y.a_2.y(detailActivity, "this$0");
        MediaPlayer currentPlayer = detailActivity.mediaPlayer;
        // The player must still exist when a seek completes.
        y.a_2.w(currentPlayer);
        detailActivity.updateProgress(currentPlayer.getCurrentPosition());
    }
}
