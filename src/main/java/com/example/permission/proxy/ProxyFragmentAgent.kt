package com.example.permission.proxy

import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.permission.special.SpecialPermissions
import com.example.permission.base.ProxyFragmentViewModel
import app.permission.core.ResultListener
import java.util.UUID

/**
 * Asks for permissions on behalf of [activity] through the headless [ProxyFragment], which it adds
 * to the activity once, and tells whether a permission is held.
 */
class ProxyFragmentAgent(val activity: FragmentActivity) {

    private val viewModel = ViewModelProvider(activity)[ProxyFragmentViewModel::class.java]

    init {
        if (viewModel.pageIdentity.isEmpty()) viewModel.pageIdentity = UUID.randomUUID().toString()
    }

    /** Identifies the activity; its requests are kept under this key until it goes away. */
    fun ownerKey(): String = viewModel.pageIdentity

    /** Shows the runtime permission dialog for [permissions]; an empty list is answered at once. */
    fun requestPermissions(permissions: List<String>, listener: ResultListener) {
        if (permissions.isEmpty()) {
            listener.onPermissionResults(emptyList())
            return
        }
        fragment().requestPermissions(permissions, listener)
    }

    /**
     * Opens the settings screen of each permission (an ordinary permission opens the app's details
     * screen) and answers once the user is back from the last one.
     */
    fun requestSpecialPermissions(permissions: List<String>, listener: ResultListener) {
        if (permissions.isEmpty()) {
            listener.onPermissionResults(emptyList())
            return
        }
        fragment().requestSpecialPermissions(permissions.distinct(), listener)
    }

    fun isGranted(permission: String): Boolean = isGranted(activity, permission)

    fun shouldShowRationale(permission: String): Boolean = shouldShowRationale(activity, permission)

    private fun fragment(): ProxyFragment {
        val fragmentManager = activity.supportFragmentManager
        (fragmentManager.findFragmentByTag(TAG) as? ProxyFragment)?.let { return it }
        val fragment = ProxyFragment()
        fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        return fragment
    }

    companion object {
        private const val TAG = "com.example.permission.proxy.ProxyFragment"

        fun isGranted(activity: FragmentActivity, permission: String): Boolean =
            if (SpecialPermissions.isSpecial(permission)) {
                SpecialPermissions.isGranted(activity, permission)
            } else {
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
            }

        fun shouldShowRationale(activity: FragmentActivity, permission: String): Boolean =
            !SpecialPermissions.isSpecial(permission) &&
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }
}
