package app.audio.fhr

import android.media.AudioTrack

/**
 * Plays decoded 16-bit mono PCM through a streaming [audioTrack] in blocks of [BLOCK] samples.
 */
class PcmPlayer {
    @JvmField
    var audioTrack: AudioTrack? = null

    /** One notification period of silence, written to keep the track running while no data comes. */
    @JvmField
    val silence = ShortArray(320)

    /** Samples written to the track by [write]. */
    @JvmField
    var offset: Int = 0

    /** Blocks written by [write]. */
    @JvmField
    var count: Int = 0

    /** Playback head position at the last period notification. */
    @JvmField
    var lastPos: Int = 0

    /** [count] at the last period notification. */
    @JvmField
    var lastCount: Int = 0

    @JvmField
    var started: Boolean = false

    /** Writes one block of up to [BLOCK] samples starting at [start]. */
    fun write(samples: ShortArray, start: Int) {
        val track = audioTrack ?: return
        val length = minOf(BLOCK, samples.size - start)
        if (length <= 0) return
        val written = track.write(samples, start, length)
        if (written > 0) {
            offset += written
            count++
        }
    }

    companion object {
        const val BLOCK = 200
    }
}
