package app.audio.fhr

import android.media.AudioTrack

/**
 * Watches the player's track every period: when no block arrived during the last period, one
 * period of silence is queued so the track does not run dry and stall.
 */
class PcmPlaybackListener(private val player: PcmPlayer) : AudioTrack.OnPlaybackPositionUpdateListener {

    override fun onMarkerReached(track: AudioTrack) {}

    override fun onPeriodicNotification(track: AudioTrack) {
        if (!player.started) return
        if (player.count == player.lastCount) {
            track.write(player.silence, 0, player.silence.size)
        }
        player.lastPos = track.playbackHeadPosition
        player.lastCount = player.count
    }
}
