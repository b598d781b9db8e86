/*
 * Wraps a runtime-permission request library behind a single object that turns each request into
 * dialogs and callbacks. Every request method stores the calling activity in mContext, throws
 * InstantiationException when the device has runtime permissions but the app targets an older SDK,
 * then builds a PermissionRequest on a new ProxyFragmentHost for that activity, attaches listeners
 * and calls request. The single-permission methods (call, file, all-files, location) report
 * through the caller's success and failed lambdas and attach a permanentDenialListener that shows
 * a prompt built by showDialog. The list-based methods route their outcome to
 * showRequestPermissionsResult and explain denials through showAlert. Labels and AlertDialogs read
 * mContext, so they use whichever activity made the latest request.
 */
package com.pelnonix.yunwei.manager.permission

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.pelnonix.lib_base.ext.showDialog
import com.pelnonix.yunwei.BuildConfig
import app.permission.proxy.ProxyFragmentHost
import app.permission.DeniedListener
import app.permission.PermanentDenialListener
import app.permission.PermissionRequest
import app.permission.RationaleListener
import java.lang.ref.WeakReference

object PermissionManager {

    /**
     * Each request method overwrites this with the activity it is given, so labels and dialogs
     * always use the most recent caller. It is held weakly, so a finished activity can be
     * collected. Before any request, or once that activity is gone, it is null, and then showAlert
     * shows nothing and getPermissionsLabel returns null.
     */
    private var contextRef: WeakReference<Context>? = null
    /**
     * Assigning null clears the reference; assigning an activity wraps it in a new WeakReference,
     * replacing the previous one. The getter returns null once that activity has been collected.
     */
    var mContext: Context?
        get() = contextRef?.get()
        set(value) { contextRef = value?.let { WeakReference(it) } }

    /**
     * Final callback for the four list-based request methods. It logs only in debug builds, but it
     * shows the dialog in every build. That dialog has only a confirm button (确定) with no action,
     * so pressing it just dismisses.
     */
    private fun showRequestPermissionsResult(
        isAllGrant: Boolean,
        grantedPermissions: List<String>,
        rejectedPermissions: List<String>
    ) {
        val result = "onPermissionResult: isAllGrant = ${isAllGrant}, " +
                "grantedPermissions = $grantedPermissions, " +
                "rejectedPermissions${rejectedPermissions}"
        if (BuildConfig.DEBUG) {
            Log.d("Log", result)
        }
        // When all permissions are granted it passes an empty list, so the dialog is just the
        // title. Otherwise the rejected names become rows, e.g. two rejected permissions give two
        // rows.
        if (isAllGrant) {
            showAlertWithNotNegative("你同意了所有权限", emptyList(), "确定", null)
        } else {
            showAlertWithNotNegative("权限请求结果，以下权限你不同意申请",
                getPermissionsLabel(rejectedPermissions), "确定", null)
        }
    }

    /**
     * 获取权限的描述
     */
    private fun getPermissionsLabel(permissions: List<String>): List<CharSequence>? {
        // Returns one entry per input permission, in input order, using the stored context's
        // PackageManager. An empty input gives an empty list, not null.
        mContext?.let {
            val errorPermissions = ArrayList<CharSequence>(permissions.size)
            val packageManager = it.packageManager
            permissions.forEach { permission ->
                try {
                    val permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA)
                    val permissionLabel = permissionInfo.loadLabel(packageManager)
                    // loadLabel gives the system's human-readable label for the permission, so the
                    // dialogs show readable names rather than raw permission strings.
                    errorPermissions.add(permissionLabel)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    // An unknown name is kept rather than dropped, so the output always matches
                    // the input's length: ["a.B", "x.Y"] with x.Y unknown gives [label of a.B,
                    // "x.Y(notFound)"].
                    errorPermissions.add("$permission(notFound)")
                }
            }
            return errorPermissions
        }
        return null
    }

    /**
     * Passes an empty cancel label, so showAlert's isEmpty check adds no negative button. Because
     * the dialog cannot be cancelled, the confirm button is the only way to close it.
     */
    private fun showAlertWithNotNegative(
        tip: String,
        contents: List<CharSequence>?,
        confirmBtn: String,
        confirmClick: DialogInterface.OnClickListener?
    ) {
        showAlert(tip, contents, "", null, confirmBtn, confirmClick)
    }

    /**
     * 授权权限提示框
     */
    fun showScanRejectDialog(activity: AppCompatActivity, positiveAction: () -> Unit = { }, negativeAction: () -> Unit = { }) {
        // Passes the title "该功能需要蓝牙查找权限" to showDialog, with the label 前往 paired with
        // positiveAction and 取消 paired with negativeAction. Both lambdas default to no-ops.
        showDialog(activity, "该功能需要蓝牙查找权限", "", "前往", positiveAction, "取消", negativeAction, "")
    }

    /**
     * 授权权限提示框
     */
    private fun showLocationRejectDialog(activity: AppCompatActivity, goSet: () -> Unit = { }, cancelSet: () -> Unit = { }) {
        // Used by requestLocationPermissions. Its argument layout matches showScanRejectDialog;
        // only the title differs.
        showDialog(activity, "该功能需要定位权限", "", "前往", goSet, "取消", cancelSet, "")
    }

    /**
     * 授权权限提示框
     */
    private fun showFileRejectDialog(activity: AppCompatActivity, goSet: () -> Unit = { }, cancelSet: () -> Unit = { }) {
        // Shared by requestFilePermissions and requestAllFilePermissions, so both show the same
        // storage title.
        showDialog(activity, "该功能需要文件存储权限", "", "前往", goSet, "取消", cancelSet, "")
    }

    /**
     * 授权权限提示框
     */
    private fun showCallRejectDialog(activity: AppCompatActivity, goSet: () -> Unit = { }, cancelSet: () -> Unit = { }) {
        // Used by requestCallPermissions, where goSet runs process.openSettings() and cancelSet
        // runs process.cancel().
        showDialog(activity, "该功能需要电话权限", "", "前往", goSet, "取消", cancelSet, "")
    }

    /**
     * 列出权限的提示框，点击按钮后关闭
     */
    private fun showAlert(
        tip: String,
        contents: List<CharSequence>?,
        cancelBtn: String?,
        cancelClick: DialogInterface.OnClickListener?,
        confirmBtn: String?,
        confirmClick: DialogInterface.OnClickListener?
    ) {
        val context = mContext ?: return
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so
        // only a button closes it. The contents become list rows with no tap listener, and a null
        // list adds no rows.
        val alertDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(tip)
            .setItems(contents?.toTypedArray(), null)
        // A button is added only when its label is non-empty, since TextUtils.isEmpty is true for
        // null and for zero-length text. Each button's handler runs the caller's listener first
        // and then dismisses the dialog.
        if (!TextUtils.isEmpty(cancelBtn)) {
            alertDialog
                .setNegativeButton(cancelBtn) { dialog, which ->
                    cancelClick?.onClick(dialog, which)
                    dialog.dismiss()
                }
        }
        if (!TextUtils.isEmpty(confirmBtn)) {
            alertDialog
                .setPositiveButton(confirmBtn) { dialog, which ->
                    confirmClick?.onClick(dialog, which)
                    dialog.dismiss()
                }
        }
        alertDialog.create().show()
    }

    /**
     * Requests a caller-supplied list with no rationale, denied or permanent-denial listener set
     * here, and reports the outcome through showRequestPermissionsResult.
     */
    @Throws(InstantiationException::class)
    fun requestPermissions(activity: FragmentActivity, permissions: List<String>) {
        // Set before anything else, because the result dialog and its labels read mContext, not
        // the activity parameter.
        mContext = activity
        // Example: a device on API 30 running an app whose targetSdkVersion is 22 throws. A
        // targetSdkVersion of 23 or higher passes, and a device below API 23 never throws,
        // whatever the target.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        // A new host and a new request are built on every call; nothing carries over between calls
        // except mContext.
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissionList(permissions)
        permissionRequest.request { isAllGranted, grantedPermissions, rejectedPermissions ->
            showRequestPermissionsResult(isAllGranted, grantedPermissions, rejectedPermissions) }
    }

    /**
     * Requests CALL_PHONE alone. The same target-SDK check as in requestPermissions runs first and
     * can throw.
     */
    fun requestCallPermissions(
        activity: FragmentActivity,
        failed: () -> Unit,
        success: () -> Unit
    ) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissions(Manifest.permission.CALL_PHONE)
        // The activity is cast to AppCompatActivity because showCallRejectDialog takes that type.
        // The prompt's 前往 button calls process.openSettings() and 取消 calls process.cancel().
        permissionRequest.permanentDenialListener = PermanentDenialListener { process, _ ->
            showCallRejectDialog(activity as AppCompatActivity, { process.openSettings() }, { process.cancel() })
        }
        // Only the all-granted flag is read. With a single permission, success runs only when
        // CALL_PHONE was granted; otherwise failed runs.
        permissionRequest.request { allGranted, _, _ ->
            if (allGranted) success() else failed()
        }
    }

    /**
     * Same flow as requestCallPermissions, but for READ_EXTERNAL_STORAGE, with the storage prompt
     * on permanent denial.
     */
    fun requestFilePermissions(
        activity: FragmentActivity,
        failed: () -> Unit,
        success: () -> Unit
    ) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionRequest.permanentDenialListener = PermanentDenialListener { process, _ ->
            showFileRejectDialog(activity as AppCompatActivity, { process.openSettings() }, { process.cancel() })
        }
        permissionRequest.request { allGranted, _, _ ->
            if (allGranted) success() else failed()
        }
    }

    /**
     * Same flow, but adds MANAGE_EXTERNAL_STORAGE and reuses the storage prompt from
     * requestFilePermissions.
     */
    fun requestAllFilePermissions(
        activity: FragmentActivity,
        failed: () -> Unit,
        success: () -> Unit
    ) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        permissionRequest.permanentDenialListener = PermanentDenialListener { process, _ ->
            showFileRejectDialog(activity as AppCompatActivity, { process.openSettings() }, { process.cancel() })
        }
        permissionRequest.request { allGranted, _, _ ->
            if (allGranted) success() else failed()
        }
    }

    /**
     * Same flow as requestCallPermissions, but for ACCESS_FINE_LOCATION, with the location prompt
     * on permanent denial.
     */
    fun requestLocationPermissions(
        activity: FragmentActivity,
        failed: () -> Unit,
        success: () -> Unit
    ) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application")
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        permissionRequest.permanentDenialListener = PermanentDenialListener { process, _ ->
            showLocationRejectDialog(activity as AppCompatActivity, { process.openSettings() }, { process.cancel() })
        }
        permissionRequest.request { allGranted, _, _ ->
            if (allGranted) success() else failed()
        }
    }

    /**
     * The fullest variant: it sets rationale, denied and permanent-denial listeners, each shown as
     * a two-button showAlert that lists labels from getPermissionsLabel. The overall outcome still
     * goes to showRequestPermissionsResult.
     */
    @Throws(InstantiationException::class)
    fun requestPermissionsWithExplain(activity: FragmentActivity, permissions: List<String>) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissionList(permissions)
        // Rationale prompt: 否 calls process.cancel() and 是 calls process.proceed(). The rows are
        // the labels of the permissions the library passes in.
        permissionRequest.rationaleListener = RationaleListener { process, requestPermissions ->
            showAlert("以下申请的权限是运行时必须的，是否继续申请", getPermissionsLabel(requestPermissions),
                    "否", DialogInterface.OnClickListener { _, _ -> process.cancel() },
                    "是", DialogInterface.OnClickListener { _, _ -> process.proceed() }) }
        // Denied prompt: 申请 passes the same rejected list back to process.requestAgain, so a
        // repeat request covers only those permissions; 不申请 cancels.
        permissionRequest.deniedListener = DeniedListener { process, rejectedPermissions ->
            showAlert("以下点击拒绝的权限是运行时必须的，请申请后再进行后续操作", getPermissionsLabel(rejectedPermissions),
                    "不申请", DialogInterface.OnClickListener { _, _ -> process.cancel() },
                    "申请", DialogInterface.OnClickListener { _, _ -> process.requestAgain(rejectedPermissions) }) }
        // Permanent-denial prompt: 前往 calls process.openSettings() and 不前往 calls process.cancel().
        permissionRequest.permanentDenialListener = PermanentDenialListener { process, rejectedForeverPermissions ->
            showAlert("以下点击永久拒绝的权限是运行时必须的，请前往权限中心同意", getPermissionsLabel(rejectedForeverPermissions),
                    "不前往", DialogInterface.OnClickListener { _, _ -> process.cancel() },
                    "前往", DialogInterface.OnClickListener { _, _ -> process.openSettings() }) }
        permissionRequest.request { isAllGrant, grantedPermissions, rejectedPermissions ->
            showRequestPermissionsResult(isAllGrant, grantedPermissions, rejectedPermissions) }
    }

    /**
     * Like requestPermissionsWithExplain, but with rationaleEnabled set to false and no rationale
     * listener. Only the denied and permanent-denial prompts can appear.
     */
    @Throws(InstantiationException::class)
    fun requestPermissionsWithExplainAfterRejected(
        activity: FragmentActivity,
        permissions: List<String>
    ) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissionList(permissions)
        // Set to false so no rationale listener is involved; explanations come only after a
        // denial.
        permissionRequest.rationaleEnabled = false
        permissionRequest.deniedListener = DeniedListener { process, rejectedPermissions ->
            showAlert("以下点击拒绝的权限是运行时必须的，请申请后再进行后续操作",
                    getPermissionsLabel(rejectedPermissions),
                    "不申请", DialogInterface.OnClickListener { _, _ -> process.cancel() },
                    "申请", DialogInterface.OnClickListener { _, _ -> process.requestAgain(rejectedPermissions) }) }
        permissionRequest.permanentDenialListener = PermanentDenialListener { process, rejectedForeverPermissions ->
            showAlert("以下点击永久拒绝的权限是运行时必须的，请前往权限中心同意",
                    getPermissionsLabel(rejectedForeverPermissions),
                    "不前往", DialogInterface.OnClickListener { _, _ -> process.cancel() },
                    "前往", DialogInterface.OnClickListener { _, _ -> process.openSettings() }) }
        permissionRequest.request { isAllGrant, grantedPermissions, rejectedPermissions ->
            showRequestPermissionsResult(isAllGrant, grantedPermissions, rejectedPermissions) }
    }

    /**
     * The reverse of requestPermissionsWithExplainAfterRejected: only the rationale prompt is
     * attached. Denials go straight to the result dialog in showRequestPermissionsResult, with no
     * retry or settings prompt.
     */
    @Throws(InstantiationException::class)
    fun requestPermissionsWithExplainBeforeRequest(
        activity: FragmentActivity,
        permissions: List<String>
    ) {
        mContext = activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            throw InstantiationException(
                "PermissionHelper only supports application with targetSdkVersion "
                        + "greater than or equal to "
                        + Build.VERSION_CODES.M.toString() + ", please "
                        + "upgrade the targetSdkVersion of the application"
            )
        }
        val hostViewProxy = ProxyFragmentHost(activity)
        val permissionRequest = PermissionRequest(hostViewProxy)
        permissionRequest.addPermissionList(permissions)
        permissionRequest.rationaleListener = RationaleListener { process, requestPermissions ->
            showAlert("以下申请的权限是运行时必须的，是否继续申请",
                    getPermissionsLabel(requestPermissions),
                    "否", DialogInterface.OnClickListener { _, _ -> process.cancel() },
                    "是", DialogInterface.OnClickListener { _, _ -> process.proceed() }) }
        // The result dialog always follows, so after any rationale answer the user still sees the
        // granted or rejected summary.
        permissionRequest.request { isAllGrant, grantedPermissions, rejectedPermissions ->
            showRequestPermissionsResult(isAllGrant, grantedPermissions, rejectedPermissions) }
    }
}
