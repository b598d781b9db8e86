package app.permission.core

import app.permission.DeniedListener
import app.permission.PermanentDenialListener
import app.permission.RationaleListener
import app.permission.ResultListener
import app.permission.proxy.ProxyFragmentHost
import com.example.permission.proxy.ProxyFragmentAgent

/**
 * State of one running permission request: what is still to ask, how each permission was
 * answered, the listeners to report to and the chain it is in.
 */
class PermissionRequest(
    val fragmentProvider: ProxyFragmentHost,
    val key: String,
    var rationaleEnabled: Boolean,
    var rationaleListener: RationaleListener?,
    var deniedListener: DeniedListener?,
    var permanentDenialListener: PermanentDenialListener?,
    var resultListener: ResultListener?,
    private val permissions: MutableSet<String>,
) : RequestCallback {

    val host: ProxyFragmentAgent
        get() = fragmentProvider.proxyFragmentAgent

    val callbacks = CallbackDispatcher()

    /** Permissions not yet asked for; [addResults] moves them to [completedPermissions]. */
    val pendingPermissions: MutableSet<String> = LinkedHashSet(permissions)
    val completedPermissions: MutableSet<String> = LinkedHashSet()

    val granted: MutableSet<String> = LinkedHashSet()
    val rationaleDenied: MutableSet<String> = LinkedHashSet()
    val permanentlyDenied: MutableSet<String> = LinkedHashSet()

    /** Denied permissions the user chose to ask for again. */
    var retryPermissions: ArrayList<String> = ArrayList()

    /** Set when the user gave up in one of the prompts. */
    var rejecting = false

    /** The chain the request is running in. */
    var chain: RequestChain? = null

    /** The chain was last restarted from its first node. */
    var again = false

    /** The chain last jumped to its end. */
    var skipNext = false

    var finished = false
        private set

    /** Marks the request finished once it has ended. */
    val stateCallback = object : RequestCallback {
        override fun onFinish(request: PermissionRequest) {
            finished = true
        }
    }

    /** True when nothing is left to ask, or the user gave up. */
    val done: Boolean
        get() = rejecting || pendingPermissions.isEmpty()

    fun allPermissions(): List<String> = permissions.toList()

    /** Files each answer as granted, denied or denied for good. */
    fun addResults(results: List<PermissionResult>) {
        for (result in results) {
            pendingPermissions.remove(result.name)
            completedPermissions.add(result.name)
            when {
                result.granted -> granted.add(result.name)
                result.shouldShowRationale -> rationaleDenied.add(result.name)
                else -> permanentlyDenied.add(result.name)
            }
        }
    }

    /** Lets go of the chain once the request has ended. */
    override fun onFinish(request: PermissionRequest) {
        chain = null
    }
}
