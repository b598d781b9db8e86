package permissions

import android.content.Intent
import app.permission.core.ResultListener

/**
 * A request for special permissions in progress: the settings screens to show one after another
 * ([next] is the index of the next one), then the permissions to check and the listener to tell.
 */
class ResultCallback(
    val permissions: List<String>,
    val listener: ResultListener,
    val intents: List<Intent>,
) {
    var next = 0
}
