/*
 * Sorts permissions into special and ordinary ones, checks whether a permission is currently held,
 * and builds a Settings intent where the user can grant it. isGranted and getSettingsIntent both
 * branch on the same six special permission strings, and each uses a system API that depends on
 * the Android version. Any other string falls back to a normal runtime-permission check or to the
 * app-details screen. Neither function calls isSpecial first, so callers may pass any permission.
 */
package app.permission.special

import android.Manifest.permission.MANAGE_EXTERNAL_STORAGE
import android.Manifest.permission.PACKAGE_USAGE_STATS
import android.Manifest.permission.REQUEST_INSTALL_PACKAGES
import android.Manifest.permission.SYSTEM_ALERT_WINDOW
import android.Manifest.permission.WRITE_SETTINGS
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION_CODES.M
import android.os.Build.VERSION_CODES.O
import android.os.Build.VERSION_CODES.P
import android.os.Build.VERSION_CODES.R
import android.os.Environment
import android.provider.Settings

import androidx.core.content.ContextCompat

object SpecialPermissions {
    /**
     * isSpecial tests membership in this list by string equality, so a permission missing from the
     * list is treated as ordinary.
     */
    @JvmField
    val SPECIAL_PERMISSIONS = listOf(WRITE_SETTINGS, SYSTEM_ALERT_WINDOW,
        REQUEST_INSTALL_PACKAGES, PACKAGE_USAGE_STATS, MANAGE_EXTERNAL_STORAGE,
        "com.example.permission.LOCATION_PROVIDER")

    @JvmStatic
    fun isSpecial(permission: String): Boolean {
        return permission in SPECIAL_PERMISSIONS
    }

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean {
        return when(permission) {
            WRITE_SETTINGS -> {
                // Below Android 6 (M), write-settings and overlay access count as granted without
                // asking the system.
                Build.VERSION.SDK_INT < M || Settings.System.canWrite(context)
            }
            SYSTEM_ALERT_WINDOW -> {
                Build.VERSION.SDK_INT < M || Settings.canDrawOverlays(context)
            }
            REQUEST_INSTALL_PACKAGES -> {
                when {
                    // Below O always granted, O and later asks the
                    // package manager.
                    Build.VERSION.SDK_INT < M -> true
                    Build.VERSION.SDK_INT < O -> true
                    else -> context.packageManager.canRequestPackageInstalls()
                }
            }
            PACKAGE_USAGE_STATS -> {
                // Below M, usage access is reported as not granted, while write-settings, overlay
                // and install-packages count as granted there.
                if (Build.VERSION.SDK_INT < M) {
                    false
                } else {
                    val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    // From Android 10 (Q) the check uses unsafeCheckOpNoThrow; older versions use
                    // the deprecated checkOpNoThrow, which is why the warning is suppressed.
                    @Suppress("DEPRECATION")
                    val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), context.packageName)
                    } else {
                        appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                            android.os.Process.myUid(), context.packageName)
                    }
                    // Only MODE_ALLOWED counts as granted, and any other mode, including
                    // MODE_DEFAULT, gives false.
                    mode == AppOpsManager.MODE_ALLOWED
                }
            }
            MANAGE_EXTERNAL_STORAGE -> {
                // All-files access exists only from Android 11 (R), so earlier versions always
                // report false.
                Build.VERSION.SDK_INT >= R && Environment.isExternalStorageManager()
            }
            "com.example.permission.LOCATION_PROVIDER" -> {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val gpsEnabled: Boolean
                val networkEnabled: Boolean
                // Below Android 9 (P), location counts as on when either the GPS or the network
                // provider is enabled. From P the single isLocationEnabled switch is returned
                // directly.
                if (Build.VERSION.SDK_INT < P) {
                    gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                } else {
                    return locationManager.isLocationEnabled
                }
                gpsEnabled or networkEnabled
            }
            else -> {
                // Ordinary runtime permissions are granted only when the check returns
                // PERMISSION_GRANTED.
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    @JvmStatic
    @SuppressLint("InlinedApi", "QueryPermissionsNeeded")
    fun getSettingsIntent(context: Context, permission: String): Intent {
        // Each special permission maps to its own Settings screen, and anything else opens this
        // app's details page.
        val action = when(permission) {
            WRITE_SETTINGS -> {
                Settings.ACTION_MANAGE_WRITE_SETTINGS
            }
            SYSTEM_ALERT_WINDOW -> {
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            }
            REQUEST_INSTALL_PACKAGES -> {
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
            }
            PACKAGE_USAGE_STATS -> {
                Settings.ACTION_USAGE_ACCESS_SETTINGS
            }
            MANAGE_EXTERNAL_STORAGE -> {
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            }
            "com.example.permission.LOCATION_PROVIDER" -> {
                Settings.ACTION_LOCATION_SOURCE_SETTINGS
            }
            else -> {
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            }
        }
        // The package URI names this app, so screens that accept it can open directly on this
        // app's entry.
        val intent = Intent(action, Uri.parse("package:${context.packageName}"))
        // Drop the package data when no activity handles the intent with it
        if (intent.resolveActivityInfo(context.packageManager, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            // Only the action remains, so the screen opens without targeting this app.
            intent.data = null
        }
        return intent
    }
}
