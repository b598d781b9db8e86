// Part of the phone stand-in: starts the backend stand-in (stubs/server) in this process, once, and points the app's
// server setting at it. -Dphone.server.port=<port> picks the port (default: a free one).
package phone

import android.content.Context
import server.Server

object Backend {
    /** The running server; started by the first [start]. */
    lateinit var server: Server
        private set

    fun start(context: Context): Server {
        if (!::server.isInitialized) server = Server.start(System.getProperty("phone.server.port", "0").toInt())
        context.getSharedPreferences(env.AppUrls.PREFS, Context.MODE_PRIVATE).edit()
            .putString(env.AppUrls.KEY_SERVER_ADDRESS, server.address()).commit()
        // Within one test JVM the app's address objects may have been read before this run set the setting.
        env.AppUrls.apiBaseUrl = server.address()
        env.AppUrls.h5BaseUrl = server.address() + "/h5/"
        com.pelnonix.lib_base.http.RetrofitManager.changeBaseUrl()
        config.AppSettings.articleBaseUrl = env.AppUrls.h5BaseUrl + "articleDetail?id="
        config.AppSettings.wikiDetailUrl = env.AppUrls.h5BaseUrl + "wikipedia?id="
        config.AppSettings.bannerDetailUrl = env.AppUrls.h5BaseUrl + "appBannerDe?id="
        return server
    }
}
