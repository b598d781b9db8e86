package env

import android.content.Context
import com.pelnonix.lib_base.BaseApp
import java.security.MessageDigest

/**
 * Server addresses. The API server comes from one setting in the app's own preferences
 * ([PREFS], key [KEY_SERVER_ADDRESS]); without it the production host is used. H5 pages are
 * served by the H5 host, or under /h5/ of the configured server.
 */
object AppUrls {
    const val PREFS = "app_settings"
    const val KEY_SERVER_ADDRESS = "server_address"

    private val serverAddress: String?
        get() = BaseApp.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY_SERVER_ADDRESS, null)?.trimEnd('/')

    var apiBaseUrl: String = serverAddress ?: "https://api.app.example"

    var h5BaseUrl: String = serverAddress?.let { "$it/h5/" } ?: "https://h5.app.example/"

    /** Retrofit base URL: the API server with a trailing slash. */
    val BASE_URL: String
        get() = "$apiBaseUrl/"

    /** Harmony OS reports itself through the "hw_sc.build.platform.version" system property. */
    @JvmStatic
    fun isHarmonyOs(): Boolean = getHarmonyVersion().isNotEmpty()

    @JvmStatic
    fun getHarmonyVersion(): String = try {
        val c = Class.forName("android.os.SystemProperties")
        (c.getMethod("get", String::class.java).invoke(c, "hw_sc.build.platform.version") as? String).orEmpty()
    } catch (e: Exception) {
        ""
    }

    /** Lower-case hex MD5 of [bytes], used to sign requests. */
    @JvmStatic
    fun digest(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
