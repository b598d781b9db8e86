package json

import com.google.gson.Gson

object JsonUtils {

    private val gson = Gson()

    /** The object as JSON, for logs; null gives "null". */
    @JvmStatic
    fun toJson(any: Any?): String = gson.toJson(any)

    /** Bytes as upper-case hex pairs separated by spaces, e.g. "0A FF 12", for BLE logs. */
    @JvmStatic
    fun bytesToHexString(bytes: ByteArray?): String =
        bytes?.joinToString(" ") { "%02X".format(it.toInt() and 0xFF) } ?: ""
}
