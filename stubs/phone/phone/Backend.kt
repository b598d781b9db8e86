// Part of the phone stand-in: points the app's server setting at the backend stand-in on this machine.
package phone

import android.content.Context

object Backend {
    fun start(context: Context) {
        val port = System.getProperty("phone.server.port")
        if (port != null) {
            context.getSharedPreferences(env.AppUrls.PREFS, Context.MODE_PRIVATE).edit()
                .putString(env.AppUrls.KEY_SERVER_ADDRESS, "http://127.0.0.1:$port").commit()
        }
    }

    fun stop() = Unit
}
