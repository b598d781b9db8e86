package app.audio.fhr

import java.io.File
import java.io.RandomAccessFile

/**
 * Writes the 44-byte WAV header (16-bit mono PCM, 4000 Hz) at the start of the recording file.
 * [riffChunkSize] is the RIFF chunk size (36 plus the data size) and [dataChunkSize] the data
 * chunk size.
 */
class WavHeaderWriter {
    @JvmField
    var riffChunkSize: Int = 36

    @JvmField
    var dataChunkSize: Int = 0

    fun writeHeader(file: File?) {
        if (file == null) return
        RandomAccessFile(file, "rw").use { out ->
            out.seek(0)
            out.writeBytes("RIFF")
            out.write(le32(riffChunkSize))
            out.writeBytes("WAVEfmt ")
            out.write(le32(16))
            out.write(le16(1))
            out.write(le16(CHANNELS))
            out.write(le32(SAMPLE_RATE))
            out.write(le32(SAMPLE_RATE * CHANNELS * 2))
            out.write(le16(CHANNELS * 2))
            out.write(le16(16))
            out.writeBytes("data")
            out.write(le32(dataChunkSize))
        }
    }

    private fun le32(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte(), (value shr 16).toByte(), (value shr 24).toByte())

    private fun le16(value: Int) = byteArrayOf(value.toByte(), (value shr 8).toByte())

    companion object {
        const val SAMPLE_RATE = 4000
        const val CHANNELS = 1
    }
}
