/*
 * Runs permission requests from a fragment with no UI: runtime permissions go through the
 * framework dialog, and special ones through settings screens opened one at a time for a result.
 * Each request gets a fresh code from nextCode and is stored under it in the activity's view
 * model. The result callbacks look that code up and report PermissionResult lists to the listener.
 */
package com.example.permission.proxy

import android.content.Intent
import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.permission.special.SpecialPermissions
import com.example.permission.base.ProxyFragmentViewModel
import app.permission.core.PermissionResult
import app.permission.core.ResultListener
import permissions.ResultCallback

/**
 * The headless fragment through which [ProxyFragmentAgent] asks: the runtime permission dialog, or
 * one settings screen after another. Requests waiting for an answer are kept in the activity's
 * [ProxyFragmentViewModel] under their request code, so they outlive a recreated fragment.
 */
@Suppress("DEPRECATION")
class ProxyFragment : Fragment() {

    /**
     * Looked up again on every read, from the activity, so the stored requests are the ones
     * ProxyFragmentAgent sees and they survive a new fragment instance.
     */
    private val viewModel: ProxyFragmentViewModel
        get() = ViewModelProvider(requireActivity())[ProxyFragmentViewModel::class.java]

    fun requestPermissions(permissions: List<String>, listener: ResultListener) {
        val code = nextCode()
        val array = permissions.toTypedArray()
        viewModel.pagePermissions.put(code, array)
        viewModel.pageCallbacks.put(code, listener)
        requestPermissions(array, code)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val viewModel = viewModel
        // A code with no stored listener is ignored; both entries are removed before the listener
        // runs.
        val listener = viewModel.pageCallbacks[requestCode] ?: return
        viewModel.pageCallbacks.remove(requestCode)
        viewModel.pagePermissions.remove(requestCode)
        // getOrNull makes a permission without a matching grant result count as denied, for
        // example when the grant array comes back empty.
        listener.onPermissionResults(permissions.mapIndexed { index, permission ->
            PermissionResult(
                permission,
                grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED,
                shouldShowRequestPermissionRationale(permission)
            )
        })
    }

    fun requestSpecialPermissions(permissions: List<String>, listener: ResultListener) {
        val code = nextCode()
        // Permissions that share a settings screen open it once
        val intents = permissions.map { SpecialPermissions.getSettingsIntent(requireContext(), it) }
            .distinctBy { it.action }
        val callback = ResultCallback(permissions, listener, intents)
        viewModel.pageRequests.put(code, callback)
        openNext(code, callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = viewModel.pageRequests[requestCode] ?: return
        openNext(requestCode, callback)
    }

    private fun openNext(code: Int, callback: ResultCallback) {
        // Starts the next screen under the same code and advances next, so each return through
        // onActivityResult opens the following one; resultCode and data are not read.
        if (callback.next < callback.intents.size) {
            startActivityForResult(callback.intents[callback.next++], code)
            return
        }
        viewModel.pageRequests.remove(code)
        val activity = requireActivity()
        // Every requested permission is checked afresh here, not just one per screen opened.
        callback.listener.onPermissionResults(callback.permissions.map {
            PermissionResult(
                it,
                ProxyFragmentAgent.isGranted(activity, it),
                ProxyFragmentAgent.shouldShowRationale(activity, it)
            )
        })
    }

    /** One more than the highest code still waiting. */
    private fun nextCode(): Int {
        val viewModel = viewModel
        val permissions = viewModel.pagePermissions
        val requests = viewModel.pageRequests
        // Takes the last key of each table (0 for an empty table) and adds one to the larger:
        // codes ending at 3 and 2 give 4, and no stored codes give 1.
        val last = maxOf(
            if (permissions.size() == 0) 0 else permissions.keyAt(permissions.size() - 1),
            if (requests.size() == 0) 0 else requests.keyAt(requests.size() - 1)
        )
        return last + 1
    }
}
