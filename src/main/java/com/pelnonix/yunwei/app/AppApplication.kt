/*
 * Sets up process-wide services at launch: onCreate calls initSdk and then sets up BLE, and the
 * memory callbacks pass trim requests on to Glide. initSdk registers global defaults in sequence:
 * messaging and push, title bar and pull-to-refresh styles, logging, toasts, crash capture,
 * activity tracking, MMKV storage, the HTTP client and a JSON type-mismatch logger. Its last step
 * listens for loss of the default network. That listener reads the top activity from the activity
 * manager set up earlier in the same method.
 */
package com.pelnonix.yunwei.app

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.multidex.MultiDex
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.bar.TitleBar
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.toast.ToastUtils
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.Log
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.helper.BleUtils
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.RequestHandler
import com.pelnonix.yunwei.http.model.RequestServer
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.other.CrashHandler
import com.pelnonix.yunwei.other.DebugLoggerTree
import com.pelnonix.yunwei.other.MaterialHeader
import com.pelnonix.yunwei.other.SmartBallPulseFooter
import com.pelnonix.yunwei.other.TitleBarStyle
import com.pelnonix.yunwei.other.ToastLogInterceptor
import com.pelnonix.yunwei.other.ToastStyle
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.mmkv.MMKV
import com.tencent.tauth.Tencent
import io.rong.imkit.RongIM
import io.rong.push.RongPushClient
import okhttp3.OkHttpClient
import timber.log.Timber

class AppApplication : App() {

    /**
     * initSdk lives in the companion and takes any Application, so it needs no AppApplication
     * instance; WEI_XING_AUTHCODE is a mutable process-wide value that starts empty.
     */
    companion object {

        /** 微星账号授权码 */
        var WEI_XING_AUTHCODE = ""

        //初始化第三方sdk
        fun initSdk(application: Application) {
            // 初始化融云sdk
            RongIM.init(application, "YOUR_RONG_APP_KEY")
            // 初始化融云推送
            RongPushClient.init(application, "YOUR_RONG_APP_KEY")
            // 设置Tencent允许授权
            Tencent.setIsPermissionGranted(true)
            // 设置标题栏初始化器
            TitleBar.setDefaultStyle(TitleBarStyle())
            // 初始化SmartRefreshLayout
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: RefreshLayout ->
                MaterialHeader(context).setColorSchemeColors(ContextCompat.getColor(context, R.color.common_accent_color))
            }
            // Layouts without a footer of their own get a SmartBallPulseFooter, just as the
            // creator above gives them a MaterialHeader tinted with the accent color.
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: RefreshLayout ->
                SmartBallPulseFooter(context)
            }
            // Runs for each new layout: header and footer move with the content, and the footer
            // stays visible once there is no more data. Load-more is off when the list does not
            // fill a page, and over-scroll drag is off.
            SmartRefreshLayout.setDefaultRefreshInitializer { _: Context, layout: RefreshLayout ->
                // 刷新头部是否跟随内容偏移
                layout.setEnableHeaderTranslationContent(true)
                    // 刷新脚部是否跟随内容偏移
                    .setEnableFooterTranslationContent(true) // 加载更多是否跟随内容偏移
                    .setEnableFooterFollowWhenNoMoreData(true) // 内容不满一页时是否可以上拉加载更多
                    .setEnableLoadMoreWhenContentNotFull(false) // 仿苹果越界效果开关
                    .setEnableOverScrollDrag(false)
            }

            //设置Timber调试
            if (AppConfig.isLogEnable) {
                // With AppConfig.isLogEnable false no tree is planted here, and Timber drops
                // messages while no tree is planted.
                Timber.plant(Timber.DebugTree())
            }
            Timber.tag("doctor")

            // 初始化吐司框架
            ToastUtils.init(application, ToastStyle())
            //设置toast调试模式
            ToastUtils.setDebugMode(AppConfig.isDebug)
            //设置 Toast 拦截器
            ToastUtils.setInterceptor(ToastLogInterceptor())

            // 捕捉全局异常
            CrashHandler.register(application)
            // 初始化活动管理
            MyActivityManager.getInstance().init(application)
            // 初始化 MMKV 存储框架
            MMKV.initialize(application)

            //设置网络请求框架
            val okHttpClient = OkHttpClient.Builder()
                .build()
            // Builds the global HTTP setup on a default OkHttpClient with one retry per failed
            // request. The interceptor sets a JSON Content-Type header on every request and leaves
            // params untouched; into() applies the settings, so it closes the chain.
            EasyConfig.with(okHttpClient)
                // 是否打印日志
                .setLogEnabled(AppConfig.isLogEnable) // 设置服务器配置
                .setServer(RequestServer()) // 设置请求处理策略
                .setHandler(RequestHandler(application)) // 设置请求重试次数
                .setRetryCount(1)
                // 设置请求参数拦截器
                .setInterceptor { api: IRequestApi, params: HttpParams, headers: HttpHeaders ->
                    headers.put("Content-Type", "application/json")
                }
                // 开始构建
                .into()
            // 设置 Json 解析容错监听
            GsonFactory.setJsonCallback { typeToken: TypeToken<*>, fieldName: String?, jsonToken: JsonToken ->
                Timber.e(IllegalArgumentException("类型解析异常：" + typeToken + "#" + fieldName + "，后台返回的类型为：" + jsonToken))
            }

            //设置Timber Log调试
            if (AppConfig.isLogEnable) {
                // Log 框架初始化
                Timber.plant(DebugLoggerTree())
            }

            // getSystemService can return null, and registerDefaultNetworkCallback needs API 24,
            // so older devices show no network-loss toast.
            val manager = ContextCompat.getSystemService(application, ConnectivityManager::class.java)
            if (manager != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    manager.registerDefaultNetworkCallback(
                        object : ConnectivityManager.NetworkCallback() {

                            // Called when the default network is lost; the toast appears only if
                            // the top activity is a LifecycleOwner in RESUMED state, so a paused
                            // or backgrounded app stays silent.
                            override fun onLost(network: Network) {
                                val topActivity = MyActivityManager.getInstance().topActivity
                                if (topActivity !is LifecycleOwner) {
                                    return
                                }

                                // 仅在界面处于前台时提示
                                if ((topActivity as LifecycleOwner).lifecycle.currentState !== Lifecycle.State.RESUMED) {
                                    return
                                }

                                ToastUtils.show(R.string.common_network_error)
                            }
                        })
                }
            }
        }
    }

    @Log("启动耗时")
    override fun onCreate() {
        super.onCreate()
        initSdk(this)
        //初始化开启低功耗蓝牙相关配置
        BleUtils.initBle(this)
    }


    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before initSdk loads SDK
     * classes from secondary dex files.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // 适配 5.0 以下版本
        MultiDex.install(this)
    }

    /**
     * 内存紧张释放图片缓存
     */
    override fun onLowMemory() {
        super.onLowMemory()
        GlideApp.get(this).onLowMemory()
    }

    /**
     * 内存紧张释放图片缓存
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the system's trim level straight to Glide so it shrinks its memory caches to
        // match.
        GlideApp.get(this).onTrimMemory(level)
    }


}
