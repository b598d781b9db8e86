/*
 * Checks the server for a newer app version, downloads the APK with OkHttp into the download
 * directory under a random name, and opens the system installer for it. getNewApk compares the
 * server version with localVersion and, when it is not newer, clears the download directory on the
 * IO dispatcher. downLoadApkByOkhttp keeps its callbacks in the mSuccess, mFailed and
 * mProcessCallback fields, clears the directory and writes the body to a new file. getFile only
 * resolves after getFilePath and fileName have set apkFile and apkFileName as side effects, so it
 * returns null before a download has reached that point.
 */
package com.pelnonix.yunwei.manager.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.core.content.FileProvider
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.modules.my.data.AppVersion
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.BuildConfig
import common.FileUtils
import config.AppSettings
import json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import java.util.UUID

/**
 * 下载viewModel
 */
open class DownLoadViewModel : BaseViewModel() {
    /**
     * 下载成功回调
     */
    var mSuccess: () -> Unit = {

    }

    /**
     * 下载失败回调
     */
    var mFailed: () -> Unit = {

    }

    /**
     * 下载进度更新回调
     */
    var mProcessCallback: (progress: Long, total: Long) -> Unit = { _, _ ->

    }

    /**
     * 本地app版本
     */
    var localVersion = "2.1.30"

    /**
     * 下载目录
     */
    var apkFile: File? = null

    /**
     * Overwritten on every read of fileName; getFile needs it together with apkFile.
     */
    var apkFileName: String? = null

    /**
     * FileProvider 的 authority
     */
    val authorities = "com.pelnonix.yunwei.provider"

    /**
     * 得到文件名
     */
    val fileName: String
        get() {
            // The UUID without dashes gives 32 hex characters, followed by the thread CPU time. An
            // offset of 0 to 4 then picks 8 of them; offset 3, for example, takes characters 3 to
            // 10. Each read yields a new name.
            val str =
                (UUID.randomUUID().toString() + SystemClock.currentThreadTimeMillis())
                    .replace("-", "")
            val random = Random(SystemClock.currentThreadTimeMillis())
            val number: Int = random.nextInt(5) //返回[0,5)集合中的整数，注意不包括5
            val name: String = str.substring(number, number + 8) // 生成的字符串
            apkFileName = name
            return name
        }

    /**
     * 拼接下载的路径，用于删除使用
     *
     * @return 下载目录路径，类型为File
     */
    fun getFilePath(): File {
        // mkdirs is not checked, and the directory is also recorded in apkFile for getFile.
        val file = File(AppSettings.downloadDir)
        if (!file.exists()) {
            file.mkdirs()
        }
        apkFile = file
        return file
    }

    /**
     * 拼接下载完成的apk文件目录，成功时返回file对象
     */
    fun getFile(): File? {
        val soure = apkFile
        // Only builds the path and does not check that the file exists.
        return if (!apkFileName.isNullOrEmpty() && soure != null) {
            val filePath =
                soure.absolutePath + "/" + apkFileName + ".apk"
            if (BuildConfig.DEBUG) {
                Log.d("Log", "filePath = $filePath")
            }
            File(filePath)
        } else {
            null
        }

    }

    /**
     * 删除下载完成的安装包
     */
    fun deleteDownLoadApk() {
        val fileDirectory = getFilePath()
        // The whole download directory is passed, not a single APK. getFilePath has just created
        // it, so this branch runs unless mkdirs failed.
        if (fileDirectory.exists()) {
            FileUtils.deleteFile(fileDirectory)
        }
    }

    /**
     * 下载新包
     *
     * @param apkUrl          url
     * @param success         下载成功的回调
     * @param failed          下载失败时的回调
     * @param processCallback 下载进度回调
     */
    fun downLoadApkByOkhttp(
        apkUrl: String?,
        success: () -> Unit = {},
        failed: () -> Unit = {},
        processCallback: (progress: Long, total: Long) -> Unit = { _, _ -> },
    ) {
        // The callbacks are stored before the URL check so that an empty URL still reports through
        // mFailed. A later call replaces the callbacks of any download still running.
        this.mSuccess = success
        this.mFailed = failed
        this.mProcessCallback = processCallback
        if (apkUrl.isNullOrEmpty()) {
            mFailed.invoke()
            return
        }
        val request = Request.Builder().url(apkUrl).build()

        // newBuilder derives a separate client, so the progress interceptor never reaches the
        // shared RetrofitManager client.
        val builder = RetrofitManager.okHttpClient.newBuilder().addInterceptor(
            ProgressResponseInterceptor().setCallback(mProcessCallback)
        )
        val call = builder.build().newCall(request)
        // Both methods run on an OkHttp dispatcher thread, so callbacks that touch the UI must
        // switch threads themselves.
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mFailed.invoke()
            }

            override fun onResponse(call: Call, response: Response) {
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "downloadSuccess thread =  " + Thread.currentThread().name)
                }
                if (!response.isSuccessful) {
                    response.close()
                    mFailed.invoke()
                    return
                }
                // This runs only after a successful response, so a failed request leaves the
                // earlier download in place. getFilePath below recreates the directory.
                deleteDownLoadApk()
                val bytes = try {
                    // bytes() loads the whole APK into memory before anything is written.
                    response.body!!.bytes()
                } catch (e: IOException) {
                    e.printStackTrace()
                    mFailed.invoke()
                    return
                }
                // Reading fileName sets apkFileName, so getFile later points at this file.
                val fileName = fileName
                val fileDir = getFilePath()
                val file = File(fileDir.absolutePath, "$fileName.apk")
                val fileOutputStream = try {
                    FileOutputStream(file)
                } catch (e: IOException) {
                    e.printStackTrace()
                    mFailed.invoke()
                    return
                }
                // written ensures that exactly one of mSuccess and mFailed fires. If the write
                // fails, mFailed fires in the catch. If the close fails after a good write,
                // written is flipped back and mFailed fires. If both fail, mFailed fires only
                // once.
                var written = false
                try {
                    fileOutputStream.write(bytes)
                    written = true
                } catch (e: IOException) {
                    e.printStackTrace()
                    mFailed.invoke()
                } finally {
                    try {
                        fileOutputStream.flush()
                        fileOutputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        if (written) {
                            written = false
                            mFailed.invoke()
                        }
                    }
                }
                if (written) {
                    mSuccess.invoke()
                }
            }
        }
        )
    }

    /**
     * 安装apk
     *
     * @param context  activity
     * @param apkFile  安装的apk文件
     */
    fun installApkFile(context: Context, apkFile: File?) {

        // A null file does nothing.
        apkFile ?: return

        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        //7.0以上增加权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context,
                authorities,
                apkFile
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(apkFile)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // If no activity can handle the intent, nothing happens and no error is reported.
        if (context.packageManager.queryIntentActivities(intent, 0).size > 0) {
            context.startActivity(intent)
        }
    }

    //请求新版本
    fun getNewApk(
        success: (AppVersion) -> Unit,
        lastVersion: () -> Unit = {},
    ) {
        val bean = GetVersion("2", localVersion)
        launch({
            handleRequestDefaultError(MyDataRepository.getNewApk(bean)) {
                val json = JsonUtils.toJson(it.data)
                if (BuildConfig.DEBUG) {
                    Log.d("Log", json)
                }
                val newVersion = it.data?.version
                if (!newVersion.isNullOrEmpty()) {
                    // Only a strictly newer version counts: server "2.1.31" against "2.1.30" gives
                    // 1 and calls success, while an equal version falls through to lastVersion.
                    if (compareVersion(newVersion, localVersion) > 0) {
                        success(it.data!!)
                    } else {
                        //当前版本最新
                        lastVersion.invoke()
                        // Deleting files is blocking I/O, so it is moved off the coroutine's
                        // dispatcher.
                        withContext(Dispatchers.IO) {
                            deleteDownLoadApk()
                        }

                    }
                } else {
                    //未返回版本信息   默认当前版本最新
                    lastVersion.invoke()
                    withContext(Dispatchers.IO) {
                        deleteDownLoadApk()
                    }

                }

            }
        })
    }

    /**
     * Replacing the callbacks with no-ops means a download still in flight ends without calling
     * into a cleared screen.
     */
    override fun onCleared() {
        mSuccess = { }
        mProcessCallback = { _, _ ->

        }
        mFailed = {

        }
        super.onCleared()
    }

    override fun start() {

    }

}

/** Compares two dotted version numbers part by part; a missing part counts as 0. */
fun compareVersion(a: String, b: String): Int {
    // Parts are compared as numbers, so "1.10" is greater than "1.9", and "1.2" equals "1.2.0"
    // because the missing part counts as 0. Every part must parse as an Int, otherwise toInt
    // throws.
    val x = a.split(".")
    val y = b.split(".")
    for (i in 0 until maxOf(x.size, y.size)) {
        val c = (x.getOrNull(i)?.toInt() ?: 0).compareTo(y.getOrNull(i)?.toInt() ?: 0)
        if (c != 0) return c
    }
    return 0
}
