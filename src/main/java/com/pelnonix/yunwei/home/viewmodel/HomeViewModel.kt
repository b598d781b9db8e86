/*
 * Connects the app to Rong IM and supplies the chat kit with user profiles and display behaviour.
 * The init block registers this ViewModel as the kit's user-info provider, installs a Glide engine
 * that draws round portraits, and redirects notification taps to the notification screen.
 * connect() logs in with a token and reports the outcome through userInfoRe. It also stores the IM
 * user id, which saveRongUserInfo later uses to cache the current user's profile. When the kit
 * asks getUserInfo about an id, the answer arrives later: getDoctorDetail fetches the doctor from
 * the backend and pushes the result into the kit's cache.
 */
package com.pelnonix.yunwei.home.viewmodel

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.hjq.base.Tools
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppConfig
import com.pelnonix.yunwei.home.ask.model.DoctorInfo
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.BabyInfo
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.notification.NotificationMessageActivity

import io.rong.imkit.GlideKitImageEngine
import io.rong.imkit.RongIM
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.notification.DefaultInterceptor
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imkit.userinfo.UserDataProvider
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.UserInfo

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class HomeViewModel : ViewModel(), UserDataProvider.UserInfoProvider {
    /**
     * Media type for the JSON request bodies built in getDoctorDetail.
     */
    private val jsonMedia = "application/json; charset=utf-8".toMediaTypeOrNull()
    /**
     * Used only to serialise request parameter maps; profile extras use mGson instead.
     */
    private val gsonBuilder: Gson = GsonBuilder().enableComplexMapKeySerialization().create()
    init {
        // From here on, the kit calls getUserInfo for any user id it cannot resolve.
        RongUserInfoManager.getInstance().setUserInfoProvider(this, true)

        // Both overrides load the same way: the default portrait is the placeholder and the error
        // image, and the picture is cropped to a circle.
        RongConfigCenter.featureConfig().setKitImageEngine(object : GlideKitImageEngine() {
            //对会话列表头像的圆角处理
            override fun loadConversationListPortrait(context: Context, url: String, imageView: ImageView, conversation: Conversation?) {
                // CenterCrop runs first so the image fills a square, then CircleCrop clips that
                // square to a circle.
                GlideApp.with(imageView)
                    .load(url)
                    .placeholder(R.drawable.rc_default_portrait)
                    .error(R.drawable.rc_default_portrait)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            CircleCrop()
                        )
                    )
                    .into(imageView)
            }

            //对会话头像的圆角处理
            override fun loadConversationPortrait(context: Context, url: String, imageView: ImageView, message: Message?) {
                GlideApp.with(imageView)
                    .load(url)
                    .placeholder(R.drawable.rc_default_portrait)
                    .error(R.drawable.rc_default_portrait)
                    .transform(
                        MultiTransformation(
                            CenterCrop(),
                            CircleCrop()
                        )
                    )
                    .into(imageView)
            }
        })

        // Every notification tap ignores the kit's own pendingIntent and intent and opens
        // NotificationMessageActivity instead.
        RongConfigCenter.notificationConfig().interceptor = object : DefaultInterceptor() {
            override fun onPendingIntent(
                pendingIntent: PendingIntent?,
                intent: Intent?
            ): PendingIntent {
                // This runs at tap time, after the constructor has finished, so newMessageCount is
                // initialised even though it is declared below this block.
                newMessageCount.value = 0
                // This local intent hides the parameter of the same name, so the kit's intent is
                // never used.
                val intent = Intent(MyActivityManager.getInstance().application.applicationContext, NotificationMessageActivity::class.java)
                intent.putExtra("come_from", "HomeFragment")
                // Request code 1 with FLAG_UPDATE_CURRENT reuses a single PendingIntent slot and
                // refreshes its extras on each notification.
                val pendingIntent = PendingIntent.getActivity(
                    MyActivityManager.getInstance().application.applicationContext, 1, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                return pendingIntent
            }
        }
    }


    /**
     * Unread message count for observers; the only write in this class is the reset to 0 on a
     * notification tap.
     */
    val newMessageCount = MutableLiveData<Int>()

    /**
     * Carries the IM user id on a successful connect, or the literal string "error" after a
     * connect or database failure.
     */
    val userInfoRe = MutableLiveData<String>()

    fun connect(token: String) {
        // The package-name check skips connecting when this code runs in any process other than
        // the app's main process.
        val application = MyActivityManager.getInstance().application
        if (application.packageName ==
            Tools.getCurProcessName(application.applicationContext)) {
            RongIM.connect(token, 0, object : RongIMClient.ConnectCallback() {
                /**
                 * 连接融云成功
                 * @param userid 融云用户 id
                 */
                override fun onSuccess(userid: String) {
                    Timber.d("RongIM--onSuccess  $userid")
                    userInfoRe.value = userid
                    //保存融云userId
                    UserManager.saveIMUserId(userid)
                }

                /**
                 * 连接融云失败
                 */
                override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                    // Every connect error logs out first, then shows a message that depends on the
                    // code.
                    RongIM.getInstance().logout()
                    Timber.d("RongIM--onError  " + errorCode?.value)
                    userInfoRe.value = "error"

                    // A timeout only shows a message; only an incorrect token sends the user to
                    // the login screen.
                    if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONNECT_TIMEOUT) {
                        Toast.makeText(
                            application.applicationContext,
                            "聊天连接超时,请重新登录",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                        Toast.makeText(
                            application.applicationContext,
                            "令牌过期，请重新登录",
                            Toast.LENGTH_SHORT
                        ).show()
                        val intent = Intent(
                            application,
                            LoginActivity::class.java
                        )
                        // NEW_TASK is required because the activity is started from the
                        // application context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        application.startActivity(intent)
                        MyActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                    } else {
                        Toast.makeText(
                            application.applicationContext,
                            "聊天连接异常,请重新登录",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
                    Timber.d("RongIM--onDatabaseOpened  $code")
                    // Only DATABASE_OPEN_ERROR is reported to observers; other statuses are only
                    // logged.
                    if (code == RongIMClient.DatabaseOpenStatus.DATABASE_OPEN_ERROR) {
                        userInfoRe.value = "error"
                    }
                }
            })
        }
    }

    fun saveRongUserInfo(userInfo: UserInfoData?) {
        // If userInfo is null, the name is null and the portrait falls back to the Uri parsed from
        // "http"; the id always comes from the stored IM user id.
        val info = UserInfo(UserManager.IMUserId, userInfo?.name, Uri.parse(userInfo?.avatar ?: "http"))
        info.alias = userInfo?.nickName
        // The whole profile is stored as JSON in extra; a null userInfo serialises as "null".
        info.extra = mGson.toJson(userInfo)
        // Any exception from the cache refresh is caught and discarded, so the cache may be left
        // unchanged without any sign.
        try {
            RongUserInfoManager.getInstance().refreshUserInfoCache(info)
        } catch (e: Exception) {
            e.toString()
        }
    }

    private val mGson = Gson()

    /**
     * Always returns null at once; the kit receives the real profile later through
     * refreshUserInfoCache in getDoctorDetail.
     */
    override fun getUserInfo(userId: String?): UserInfo? {
        //异步查询医生信息并刷新缓存，此处直接返回 null
        getDoctorDetail(userId)
        return null
    }

    private fun getDoctorDetail(userId: String?) {
        // Ids must contain an underscore, and the part after the first one is the doctor id. For
        // example, "doc_42" requests doctorId 42.
        if (!userId.isNullOrEmpty() && userId.contains("_")) {
            val ids = userId.split("_")
            if (ids.size > 1) {
                viewModelScope.launch(Dispatchers.IO) {
                    val token = UserManager.token
                    val paramsList: MutableMap<String, Any?> = HashMap()
                    // A non-numeric segment, such as "doc_abc", ends the coroutine before any
                    // request is sent.
                    paramsList["doctorId"] = ids[1].toIntOrNull() ?: return@launch
                    val body = gsonBuilder.toJson(paramsList).toRequestBody(jsonMedia)
                    val request: Request = Request.Builder()
                        .url("${AppConfig.hostUrl}/api/doctor/detail")
                        .addHeader("Content-Type", "application/json")
                        .addHeader("lj-token", token ?: "")
                        .post(body)
                        .build()
                    val okHttpClient = OkHttpClient()
                    okHttpClient.newCall(request).enqueue(object : Callback {
                        // Network failures are ignored, so the kit keeps whatever it already shows
                        // for that id.
                        override fun onFailure(call: Call, e: IOException) {}
                        override fun onResponse(call: Call, response: Response) {
                            val responseBody = response.body
                            val result = responseBody?.string()
                            if (!result.isNullOrEmpty()) {
                                try {
                                    val jsonObject = JSONObject(result)
                                    // A missing "success" key or any missing field in data throws
                                    // JSONException, which the catch below logs; nothing is cached
                                    // in that case.
                                    if (jsonObject.getBoolean("success")) {
                                        val data = jsonObject.getJSONObject("data")
                                        val doctorInfo = DoctorInfo(data.getString("name"), data.getString("avatar"), data.getString("position"), data.getString("hospitalName"), data.getString("sectionName"),-1, -1)
                                        // An empty avatar gives a null portrait Uri rather than an
                                        // invalid one.
                                        val userInfo = UserInfo(userId, doctorInfo.name, if (doctorInfo.avatar.isNullOrEmpty()) null else Uri.parse(doctorInfo.avatar))
                                        userInfo.alias = doctorInfo.position
                                        userInfo.extra = mGson.toJson(doctorInfo)
                                        // The cache entry is keyed by the full userId the kit
                                        // asked for, prefix included, so the kit can match it.
                                        RongUserInfoManager.getInstance().refreshUserInfoCache(userInfo)
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    var isFirst = true

    /**
     * Holds the logged-in user's profile for observers; this class never writes to it.
     */
    val userInfoData = MutableLiveData<UserInfoData>()

    /**
     * Holds baby profile data for observers; this class never writes to it.
     */
    val babyInfoData = MutableLiveData<BabyInfo>()
    companion object {
        var SYSNO = ""
    }

}
