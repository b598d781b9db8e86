/*
 * Extension helpers open the device-detect screen once location permissions are granted, resize an
 * EditText hint, upload an image and copy text to the clipboard. uploadImageHttp builds a
 * multipart POST and hands it to Call.await, which turns OkHttp's callback into a suspended String
 * result. await unwraps the server's JSON envelope to its "data" string and yields "" for every
 * failure, so callers must treat "" as "no result". A "010" error code also sends the user to
 * LoginActivity.
 */
package com.pelnonix.yunwei

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.os.Handler
import android.os.Looper
import android.text.style.AbsoluteSizeSpan
import android.widget.EditText
import android.widget.Toast
import com.activity.DeviceDetect
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.pelnonix.yunwei.app.AppConfig
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.viewmodel.HomeViewModel
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.other.PermissionCallback
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

fun Activity.startDeviceDetect(){
    // Both values are read before the permission request, so the screen gets what they held at
    // call time, not when the user answers.
    val phoneNum=UserManager.userPhone
    val num= HomeViewModel.SYSNO
    XXPermissions.with(this)
        .permission(Permission.ACCESS_FINE_LOCATION,Permission.ACCESS_COARSE_LOCATION)
        .request(object : PermissionCallback() {
            override fun onGranted(grantedList: MutableList<String>, allGranted: Boolean) {
                // A partial grant, such as coarse but not fine location, opens nothing.
                if (allGranted) {
                    val intent=Intent(this@startDeviceDetect,DeviceDetect::class.java)
                    intent.putExtra("phone",phoneNum)
                    intent.putExtra("num",num)
                    startActivity(intent)
                }
            }
        })
}
fun EditText.setHitSize(str:String, size:Int){
    val ss= SpannableString(str)
    // The true flag makes size count in dp rather than raw pixels.
    val sizeSpan= AbsoluteSizeSpan(size,true)
    // The span covers the whole string, from 0 to its length.
    ss.setSpan(sizeSpan,0,ss.length,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.setHint(SpannableString(ss))
}
suspend fun uploadImageHttp(path: String): String {
    val token=UserManager.getToken()
    val client = OkHttpClient()
    val mediaType = "multipart/form-data".toMediaTypeOrNull()
    // The same path names the file to read and is sent as the form part's filename.
    val fileBody = File(path).asRequestBody(mediaType)
    val requestBody = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("file", path, fileBody)
        .build()
    val request = Request.Builder()
        .url(AppConfig.hostUrl+"/api/upload/img")
        .addHeader("lj-token",token ?: "")
        .post(requestBody)
        .build()
    return client.newCall(request).await()

}
suspend fun Call.await(): String {
    return suspendCoroutine { continuation ->
        enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Network failures resume with "" instead of throwing, so the caller never sees
                // the IOException.
                continuation.resume("")
            }
            override fun onResponse(call: Call, response: Response) {
                try {
                    val responseBody = response.body?.string()
                    // A null body becomes an empty string, which makes JSONObject throw and lands
                    // in the JSONException branch below.
                    val jsonObject = JSONObject(responseBody ?: "")
                    val dataString = if (jsonObject.getBoolean("success")) {
                        jsonObject.getString("data")
                    } else {
                        // token 失效，跳转登录页
                        if (jsonObject.getString("code") == "010"){
                            val application = MyActivityManager.getInstance().application
                            // OkHttp runs this callback on a background thread, so the toast is
                            // posted to the main looper.
                            Handler(Looper.getMainLooper()).post {
                                Toast.makeText(application.applicationContext, "token失效，请重新登录", Toast.LENGTH_SHORT).show()
                            }
                            val intent = Intent(application, LoginActivity::class.java)
                            // The application context is not an Activity, so starting an activity
                            // from it needs NEW_TASK.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            application.startActivity(intent)
                            MyActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                        }
                        ""
                    }
                    // The coroutine is resumed once here, or once in a catch branch below.
                    continuation.resume(dataString)
                } catch (e: JSONException) {
                    continuation.resume("")
                } catch (e: IOException) {
                    continuation.resume("")
                }
            }
        })
    }
}
fun String.copyContentToClipboard(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("Label", this)
    clipboard.setPrimaryClip(clip)
    Toast.makeText(context, "内容已复制到剪切板", Toast.LENGTH_SHORT).show()
}
