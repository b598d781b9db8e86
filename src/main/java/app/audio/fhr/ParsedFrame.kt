package app.audio.fhr

/**
 * One frame cut out of the device byte stream: [type] says how to read it (1 and 4 audio, 2 and 3
 * status, 5 and 6 sequence reset) and [payload] holds its bytes, the longest frame being 107.
 */
class ParsedFrame {
    @JvmField
    var type: Int = 0

    @JvmField
    var payload: ByteArray = ByteArray(107)
}
