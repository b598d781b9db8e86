/*
 * Walks through the checks needed before a Bluetooth LE scan: hardware support, adapter on,
 * runtime permissions and, below Android 12, the GPS provider. checkIsOpenBle starts the chain,
 * and each step either moves on, opens a system screen, or reports through mCallback. Settings
 * screens are started with startActivityForResult, so the host activity must pass its activity
 * results to handleResult to resume the chain. Permission prompts answer asynchronously through
 * ResultListener. Set the callback before starting: every outcome goes only to mCallback, and a
 * null callback drops it.
 */
package com.pelnonix.yunwei.manager.ble

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import ble.BleManager
import com.pelnonix.yunwei.manager.permission.PermissionManager
import app.permission.proxy.ProxyFragmentHost
import app.permission.PermanentDenialListener
import app.permission.PermissionRequest
import app.permission.ResultListener
import app.permission.special.SpecialPermissions

class BluePermission(var context: FragmentActivity) {
    /**
     * handleResult uses the two request codes to tell which settings screen returned, so they must
     * differ from each other and from any code the host activity uses itself.
     */
    var REQUEST_CODE_OPEN_BLE = 105
    val REQUEST_CODE_OPEN_GPS = 110
    var isFirstOpenBle = true
    /**
     * Receives every outcome of the chain; while null, results are silently discarded.
     */
    var mCallback: ScanStateCallback? = null

    /**
     * API 31 brought the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions, and this flag
     * picks which permission set checkHasScanPermission demands.
     */
    val isAndroid12 get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    // Before Android M the location service does not have to be switched on for a BLE scan
    fun checkGpsEnable(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkGPSIsOpen else true

    /**
     * Only the GPS provider is tested, so a device with network-only location counts as off. It is
     * re-read on each access, so handleResult sees the state left after the settings screen
     * closes.
     */
    private val checkGPSIsOpen: Boolean
        get() {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            return isOpen
        }

    /**
     * Asks for BLUETOOTH_CONNECT alone and, when it is granted, sends the user to Bluetooth
     * settings rather than reporting that scanning is ready.
     */
    private fun requestBlueConnectPermission() {
        val activity = context
        // The permission helper only works for apps targeting API 23 or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException("PermissionHelper only supports application with targetSdkVersion greater than or equal to 23, please upgrade the targetSdkVersion of the application")
        }
        val request = PermissionRequest(ProxyFragmentHost(activity))
        request.addPermissions("android.permission.BLUETOOTH_CONNECT")
        request.permanentDenialListener = object : PermanentDenialListener {
            override fun onRejectedForever(
                process: PermanentDenialListener.PermanentDenialCallback,
                rejectedForeverPermissions: List<String>
            ) {
                // The cast throws if the activity is a FragmentActivity but not an
                // AppCompatActivity. The dialog's two choices map to openSettings and cancel on
                // the denial process.
                PermissionManager.showScanRejectDialog(context as AppCompatActivity,
                    { process.openSettings() }, { process.cancel() })
            }
        }
        request.request(object : ResultListener {
            override fun onResult(
                isAllGranted: Boolean,
                grantedPermissions: List<String>,
                rejectedPermissions: List<String>
            ) {
                if (isAllGranted) {
                    gotoOpenBle()
                } else {
                    mCallback?.onRejectConnectPermission()
                }
            }
        })
    }

    /**
     * Entry point of the chain, for example on Android 11 with Bluetooth on, location granted and
     * GPS off: checkHasScanPermission, then gotoOpenGps, then handleResult(110) and onEnableScan
     * once GPS is on.
     */
    fun checkIsOpenBle() {
        val bluetoothHelper = BleManager.getInstance()
        if (bluetoothHelper.isBluetoothSupported()) {
            if (bluetoothHelper.isBluetoothEnabled()) {
                checkHasScanPermission()
            } else {
                // The user must switch Bluetooth on themselves; the chain resumes in handleResult
                // with REQUEST_CODE_OPEN_BLE.
                gotoOpenBle()
            }
        } else {
            mCallback?.onNotSupportBle()
        }
    }

    fun checkHasScanPermission() {
        // On Android 12+, a single missing permission re-requests all three together, and the GPS
        // provider is not checked in this branch.
        if (isAndroid12) {
            if (!hasPermission("android.permission.BLUETOOTH_SCAN") ||
                !hasPermission("android.permission.BLUETOOTH_CONNECT") ||
                !hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                requestAndroid12Permission()
            } else {
                mCallback?.onEnableScan()
            }
        } else {
            if (!hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
                requestBlueLocationPermission()
            } else {
                // Below Android 12, location permission comes first and the GPS provider second;
                // only with both does scanning start.
                if (checkGpsEnable()) {
                    mCallback?.onEnableScan()
                } else {
                    gotoOpenGps()
                }
            }
        }
    }

    /**
     * Below Android M, permissions are granted at install, so normal permissions report true
     * there. Permissions that SpecialPermissions classes as special are checked through its own
     * isGranted instead of checkSelfPermission.
     */
    fun hasPermission(permission: String): Boolean {
        val context: Context = this.context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException("PermissionHelper only supports application with targetSdkVersion greater than or equal to 23, please upgrade the targetSdkVersion of the application")
        }
        return if (!SpecialPermissions.isSpecial(permission)) {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        } else {
            SpecialPermissions.isGranted(context, permission)
        }
    }

    fun requestAndroid12Permission() {
        val activity = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException("PermissionHelper only supports application with targetSdkVersion greater than or equal to 23, please upgrade the targetSdkVersion of the application")
        }
        val request = PermissionRequest(ProxyFragmentHost(activity))
        request.addPermissions("android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT", "android.permission.ACCESS_FINE_LOCATION")
        request.permanentDenialListener = object : PermanentDenialListener {
            override fun onRejectedForever(
                process: PermanentDenialListener.PermanentDenialCallback,
                rejectedForeverPermissions: List<String>
            ) {
                PermissionManager.showScanRejectDialog(context as AppCompatActivity,
                    { process.openSettings() }, { process.cancel() })
            }
        }
        request.request(object : ResultListener {
            override fun onResult(
                isAllGranted: Boolean,
                grantedPermissions: List<String>,
                rejectedPermissions: List<String>
            ) {
                // Unlike the pre-12 path, a full grant reports onEnableScan directly without
                // checking GPS.
                if (isAllGranted) {
                    mCallback?.onEnableScan()
                } else {
                    mCallback?.onRejectScanPermission()
                }
            }
        })
    }

    /**
     * Unlike the other two requesters, it sets no permanentDenialListener, so the settings dialog
     * is never shown for location.
     */
    fun requestBlueLocationPermission() {
        val activity = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException("PermissionHelper only supports application with targetSdkVersion greater than or equal to 23, please upgrade the targetSdkVersion of the application")
        }
        val request = PermissionRequest(ProxyFragmentHost(activity))
        request.addPermissions("android.permission.ACCESS_FINE_LOCATION")
        request.request(object : ResultListener {
            override fun onResult(
                isAllGranted: Boolean,
                grantedPermissions: List<String>,
                rejectedPermissions: List<String>
            ) {
                // A grant alone is not enough here, because the GPS provider must also be on
                // before scanning is reported as ready.
                if (isAllGranted) {
                    if (checkGpsEnable()) {
                        mCallback?.onEnableScan()
                    } else {
                        gotoOpenGps()
                    }
                } else {
                    mCallback?.onRejectLocationPermission()
                }
            }
        })
    }

    fun gotoOpenBle() {
        // This opens the settings page rather than a prompt to enable Bluetooth, so handleResult
        // reads the adapter state instead of trusting the result code.
        val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
        context.startActivityForResult(intent, REQUEST_CODE_OPEN_BLE)
    }

    fun gotoOpenGps() {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context.startActivityForResult(intent, REQUEST_CODE_OPEN_GPS)
    }

    /**
     * resultCode and data are ignored, and the real state is read again. Any other request code
     * matches neither branch and has no effect, so the host can forward every result here.
     */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_OPEN_GPS) {
            if (checkGPSIsOpen) {
                mCallback?.onEnableScan()
            } else {
                mCallback?.onOpenGpsFailed()
            }
        } else if (requestCode == REQUEST_CODE_OPEN_BLE) {
            if (BleManager.getInstance().isBluetoothEnabled()) {
                // Enabling Bluetooth does not finish the chain, because the permission checks
                // still have to pass before onEnableScan.
                checkHasScanPermission()
            } else {
                mCallback?.onOpenBleFailed()
            }
        }
    }

    fun setCallback(callback: ScanStateCallback?) {
        mCallback = callback
    }

    /**
     * Each reject or failure method names the step where the chain stopped; onEnableScan is the
     * only success outcome.
     */
    interface ScanStateCallback {
        fun onEnableScan()

        fun onNotSupportBle()

        fun onRejectConnectPermission()

        fun onRejectLocationPermission()

        fun onRejectScanPermission()

        fun onOpenBleFailed()

        fun onOpenGpsFailed()
    }
}
