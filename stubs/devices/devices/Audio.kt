// Part of the device stand-ins (see Devices.kt): what the phone's media player knows of the recordings the app plays
// and measures. Robolectric's MediaPlayer plays no sound and learns a file's length from a MediaInfo; this reads the
// length from the file the app names: the MP3 frames it holds (layer III; the vendor encoder's output, the server's
// recordings) or a WAV header.
package devices

import android.app.Application
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

object Audio {

    fun install(app: Application) {
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            val file = files(app).firstOrNull { DataSource.toDataSource(it.path) == source || DataSource.toDataSource(it.absolutePath) == source }
            file?.let { ShadowMediaPlayer.MediaInfo(durationMs(it).toInt(), 0) }
        }
    }

    /** The audio files under the app's own folders. */
    private fun files(app: Application): Sequence<File> =
        listOfNotNull(app.filesDir, app.getExternalFilesDir(null), app.cacheDir).asSequence()
            .flatMap { it.walkTopDown() }
            .filter { it.isFile && (it.name.endsWith(".mp3") || it.name.endsWith(".wav")) }

    /** The playing time of an MP3 (layer III) or WAV file, in ms. */
    fun durationMs(file: File): Long {
        val b = file.readBytes()
        if (b.size >= 44 && String(b, 0, 4, Charsets.US_ASCII) == "RIFF") {
            val byteRate = le32(b, 28)
            return if (byteRate <= 0) 0 else (b.size - 44) * 1000L / byteRate
        }
        var at = 0
        // an ID3v2 tag ahead of the frames: 10 bytes and a syncsafe size
        if (b.size >= 10 && String(b, 0, 3, Charsets.US_ASCII) == "ID3") {
            at = 10 + ((b[6].toInt() and 0x7F) shl 21 or (b[7].toInt() and 0x7F shl 14) or (b[8].toInt() and 0x7F shl 7) or (b[9].toInt() and 0x7F))
        }
        var samples = 0.0
        while (at + 4 <= b.size) {
            val h = (b[at].toInt() and 0xFF shl 24) or (b[at + 1].toInt() and 0xFF shl 16) or (b[at + 2].toInt() and 0xFF shl 8) or (b[at + 3].toInt() and 0xFF)
            val version = h ushr 19 and 3  // 0 MPEG-2.5, 2 MPEG-2, 3 MPEG-1
            val layer = h ushr 17 and 3    // 1 layer III
            val bitrate = h ushr 12 and 15
            val rate = h ushr 10 and 3
            if (h ushr 21 != 0x7FF || version == 1 || layer != 1 || bitrate == 0 || bitrate == 15 || rate == 3) {
                at++
                continue
            }
            val kbps = (if (version == 3) MPEG1_KBPS else MPEG2_KBPS)[bitrate]
            val hz = RATES[rate] shr (if (version == 3) 0 else if (version == 2) 1 else 2)
            val perFrame = if (version == 3) 1152 else 576
            val length = perFrame / 8 * kbps * 1000 / hz + (h ushr 9 and 1)
            samples += perFrame.toDouble() / hz
            at += length
        }
        return (samples * 1000).toLong()
    }

    private fun le32(b: ByteArray, at: Int): Int =
        (b[at].toInt() and 0xFF) or (b[at + 1].toInt() and 0xFF shl 8) or (b[at + 2].toInt() and 0xFF shl 16) or (b[at + 3].toInt() and 0xFF shl 24)

    private val MPEG1_KBPS = intArrayOf(0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320)
    private val MPEG2_KBPS = intArrayOf(0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160)
    private val RATES = intArrayOf(44100, 48000, 32000)
}
