/*
 * Uploads files to and downloads audio from Aliyun OSS through an OSSClient whose credentials come
 * from getStsToken, which caches a temporary token and records the bucket name and host prefix
 * that come with it. Uploads and downloads run asynchronously in the SDK. Their completion
 * callbacks wrap the caller's lambdas in Messages to a main-looper Handler, so the caller's
 * callbacks run on the main thread. Downloaded audio is streamed to a randomly named .mp3 in the
 * app's audio directory. mBucketName and mHostPrefix are shared state: requests and result URLs
 * read them, while token fetches and setAliInfo write them.
 */
package com.pelnonix.yunwei.manager.alioss

import com.pelnonix.yunwei.BuildConfig
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.Log
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.model.GetObjectRequest
import com.alibaba.sdk.android.oss.model.GetObjectResult
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.pelnonix.lib_base.BaseApp
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.data.bean.OssToken
import com.pelnonix.yunwei.data.net.OssApi
import com.pelnonix.yunwei.exception.YwException
import com.pelnonix.yunwei.manager.cache.MemoryCacheManager
import config.AppSettings
import env.AppUrls
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID

class OssService : IOssService {

    /**
     * The endpoint carries a /oss path segment, which isCustomPathPrefixEnable keeps when the
     * client builds request URLs.
     */
    var mEndpoint = "${AppUrls.apiBaseUrl}/oss"
    var mOss: OSS
    var mContext: Context

    val OSS_UPLOAD_SCC = 100
    val OSS_UPLOAD_FAIL = 101
    /**
     * Bound to the main looper, so every callback handed to uploadFile or downloadAudioFile runs
     * on the main thread, whatever thread the SDK finishes on. msg.obj is an Array whose first
     * element is the callback and whose second is the payload.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                OSS_UPLOAD_SCC -> {
                    val objs = msg.obj as Array<*>
                    // notifySucc always sends three elements (callback, path, PutObjectResult),
                    // and arrayOf counts a null result as an element, so this check passes on
                    // every success message.
                    if (objs.size > 2) {
                        val callback = (objs[0] as ((result: String) -> Unit))
                        callback.invoke(objs[1] as String)
                    }
                }
                OSS_UPLOAD_FAIL -> {
                    val objs = msg.obj as Array<*>
                    // notifyFail always sends exactly two elements: the callback and the chosen
                    // exception.
                    if (objs.size > 1) {
                        val callback = (objs[0] as ((e: Exception) -> Unit))
                        callback.invoke(objs[1] as Exception)
                    }

                }
            }
        }
    }

    init {
        mContext = BaseApp.getContext()
        // The client asks this provider for credentials, and it delegates to getStsToken, which
        // may answer from the cache or make a blocking network call.
        val credentialProvider: OSSFederationCredentialProvider =
            object : OSSFederationCredentialProvider() {
                @Throws(ClientException::class)
                override fun getFederationToken(): OSSFederationToken? {
                    return getStsToken()
                }
            }

        val conf = ClientConfiguration()
        conf.connectionTimeout = 15 * 1000 // 连接超时
        conf.socketTimeout = 15 * 1000 // socket超时
        conf.maxConcurrentRequest = 5 // 最大并发请求数
        conf.maxErrorRetry = 2 // 失败后最大重试次数
        conf.isHttpDnsEnable = true
        conf.isCustomPathPrefixEnable = true // 保留 endpoint 的 /oss 路径
        mOss = OSSClient(BaseApp.getContext(), mEndpoint, credentialProvider, conf)
    }

    private fun notifyFail(
        callback: (e: Exception) -> Unit,
        clientExcepion: Exception?,
        serviceException: Exception?,
    ) {
        val msg = handler.obtainMessage(OSS_UPLOAD_FAIL)
        if (BuildConfig.DEBUG) {
            Log.e("OssServiceInstance", "notifyFail.")
        }
        var execption: Exception

        // The client exception wins over the service exception. With neither, a YwException with
        // code 1000 and message "未知错误" is sent. For example, downloadAudioFile passes
        // Exception("结果为空") as the client exception, so that exception reaches the callback.
        if (clientExcepion != null) {
            if (BuildConfig.DEBUG) {
                Log.e("OssServiceInstance", clientExcepion.toString())
            }
            execption = clientExcepion
        } else if (serviceException != null) {
            if (BuildConfig.DEBUG) {
                Log.e("OssServiceInstance", serviceException.toString())
            }
            execption = serviceException
        } else {
            execption = YwException(null, 1000)
            execption.msg = "未知错误"
        }

        msg.obj = arrayOf(callback, execption)
        msg.sendToTarget()
    }

    private fun notifySucc(
        callback: (result: String) -> Unit,
        resultPath: String,
        putResult: PutObjectResult?,
    ) {
        val msg = handler.obtainMessage(OSS_UPLOAD_SCC)
        // The PutObjectResult travels along, but the handler passes only the path to the callback.
        msg.obj = arrayOf(callback, resultPath, putResult)
        msg.sendToTarget()
    }

    override fun uploadFile(
        objName: String?,
        picturePath: String?,
        callbackSucc: (result: String) -> Unit,
        callbackFail: (e: Exception) -> Unit,
    ) {
        // The bucket name is read here, when the request is built, so it comes from the last token
        // fetch or setAliInfo. It starts as "".
        val req = PutObjectRequest(mBucketName, objName, picturePath)
        if (BuildConfig.DEBUG) {
            Log.d(
                "Log",
                "上传阿里云 :mBucketName = $mBucketName ;objName = $objName ;picturePath=$picturePath"
            )
        }
        // 不处理上传进度
        req.progressCallback = OSSProgressCallback<PutObjectRequest> { _, _, _ -> }

        mOss.asyncPutObject(req, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {

                // The callback receives the host prefix joined to the object name: prefix "P/" and
                // objName "a.jpg" give "P/a.jpg".
                notifySucc(callbackSucc, mHostPrefix + objName, result)

            }

            override fun onFailure(
                request: PutObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?,
            ) {
                notifyFail(callbackFail, clientException, serviceException)

            }
        })
    }

    override fun downloadAudioFile(
        audioPath: String?,
        callbackSucc: (path: String) -> Unit,
        callbackFail: (e: Exception) -> Unit,
    ) {

        if (BuildConfig.DEBUG) {
            Log.d("Log", "下载阿里云 :mBucketName = $mBucketName ;audioPath=$audioPath")
        }
        val get = GetObjectRequest(mBucketName, audioPath)
        mOss.asyncGetObject(get, object : OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
            override fun onSuccess(request: GetObjectRequest?, result: GetObjectResult?) {
                // A null result counts as a failure and produces Exception("结果为空").
                if (result != null) {
                    notifyDownloadBitmapResult(
                        result,
                        callbackSucc,
                        callbackFail
                    )
                } else {
                    notifyFail(callbackFail, Exception("结果为空"), null)
                }
            }

            override fun onFailure(
                request: GetObjectRequest?,
                clientException: ClientException?,
                serviceException: ServiceException?,
            ) {
                notifyFail(callbackFail, clientException, serviceException)
            }

        })
    }

    override fun downloadImage(imagePath: String?) {
        TODO("Not yet implemented")
    }

    @Synchronized
    @Throws(IOException::class)
    fun getStsToken(): OSSFederationToken? {
        if (BuildConfig.DEBUG) {
            Log.d("Log", "getStsToken start")
        }
        val cacheKey = KEY_ALIYUN_TOKEN
        // The token is looked up under KEY_ALIYUN_TOKEN in MemoryCacheManager.
        var token: OssToken? = MemoryCacheManager.getIns().getCacheFollowUser(cacheKey)
        if (token != null) {
            val expiration = token.expiration
            val currTime = mDateFormat.format(Date(System.currentTimeMillis()))
            // Compares strings: "yyyy-MM-dd HH:mm:ss" is fixed-width and goes from most to least
            // significant field, so text order matches time order when expiration uses the same
            // pattern. A null or empty expiration skips the cache and refetches.
            if (!expiration.isNullOrEmpty() && expiration > currTime) {
                // A cache hit also rewrites the bucket and host prefix, replacing anything
                // setAliInfo set.
                mBucketName = token.bucketName
                mHostPrefix = token.hostPrefix
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "getStsToken success")
                }
                return OSSFederationToken(
                    token.accessKeyId,
                    token.accessKeySecret,
                    token.securityToken,
                    token.expiration
                )
            }
        }

        // A blocking Retrofit call on the calling thread. An IOException from execute propagates
        // to the caller, as @Throws declares.
        val stsServerResponse =
            (RetrofitManager.getService(OssApi::class.java) as OssApi).getOssToken().execute()

        if (stsServerResponse.isSuccessful) {
            stsServerResponse.body()?.let { it ->
                token = it.data
                if (BuildConfig.DEBUG) {
                    Log.d("Log", "getStsToken success")
                }

                // The shared bucket and prefix are updated before the token is cached and
                // returned.
                mBucketName = token?.bucketName
                mHostPrefix = token?.hostPrefix
                MemoryCacheManager.getIns().putCacheFollowUser(cacheKey, token)

                return OSSFederationToken(
                    token?.accessKeyId,
                    token?.accessKeySecret,
                    token?.securityToken,
                    token?.expiration
                )
            }
        }

        // Reached on a non-successful HTTP response or an empty body.
        return null
    }

    /**
     * 下载音频
     */
    fun notifyDownloadBitmapResult(
        getResult: GetObjectResult,
        callbackSucc: (path: String) -> Unit,
        callbackFatil: (e: Exception) -> Unit,
    ) {
        // Streams the object's content into a new file and reports that file's absolute path, or a
        // failure, through the handler.
        val inputStream = getResult.objectContent
        var curr = 0
        val length = getResult.contentLength
        val buffer = ByteArray(1024)
        // The name comes from a UUID without dashes plus the thread's CPU time. Then 8 characters
        // are taken from a random offset of 0 to 4: offset 3 takes characters 3 through 10. The 32
        // hex characters left after removing the dashes keep this in range.
        var result = UUID.randomUUID().toString() + SystemClock.currentThreadTimeMillis()
        result = result.replace("-", "")
        val random = Random(SystemClock.currentThreadTimeMillis()).nextInt(5)
        val randomStr = result.substring(random, random + 8)
        val audioDir: String = AppSettings.audioDir
        val fileAudio = File(audioDir)
        // The audio directory is created on first use.
        if (!fileAudio.exists()) {
            fileAudio.mkdirs()
        }

        val filePath = fileAudio.absolutePath
        val saveFile = File(filePath, "$randomStr.mp3")
        val os = FileOutputStream(saveFile)
        try {
            while (true) {
                // Reads in 1024-byte chunks, and curr counts the total bytes written.
                val len = inputStream.read(buffer)
                if (len != -1) {
                    curr += len
                    os.write(buffer, 0, len)
                } else {
                    // Success is reported only when the bytes written equal the object's
                    // contentLength; otherwise a failure is reported.
                    if (length == curr.toLong()) {
                        notifySucc(callbackSucc, saveFile.absolutePath, null)
                    } else {
                        notifyFail(callbackFatil, Exception("下载不完整"), null)
                    }
                    break
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()

            // A read or write error reports failure and skips the length check.
            notifyFail(callbackFatil, e, null)
        } finally {
            try {
                // The input stream is closed in every case. A close error is only printed.
                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                // A flush or close error on the saved file is also reported through the failure
                // callback.
                os.flush()
                os.close()
            } catch (e: IOException) {
                e.printStackTrace()

                notifyFail(callbackFatil, e, null)
            }
        }

    }

    /**
     * Sets the bucket and host prefix for later requests, until the next getStsToken call
     * overwrites them.
     */
    fun setAliInfo(bucketname: String?, hostPrefix: String?) {
        mBucketName = bucketname
        mHostPrefix = hostPrefix
    }


    /**
     * The cache key for the STS token, also exposed through OssServiceInstance.getCacheKey.
     */
    val KEY_ALIYUN_TOKEN = "aliyun_oss_token_cache"
    var mBucketName: String? = ""
    var mHostPrefix: String? = ""

    /**
     * Returns the endpoint URL, not an object key.
     */
    val aliObjectKey: String
        get() = mEndpoint

    val bucket: String?
        get() = mBucketName


    private val mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
}
