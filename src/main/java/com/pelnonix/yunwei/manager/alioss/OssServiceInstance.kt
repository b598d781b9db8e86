/*
 * Gives the process one shared OssService, created when getInstance is first called. Each method
 * forwards to that service, and uploads add a debug log.
 */
package com.pelnonix.yunwei.manager.alioss

import com.pelnonix.yunwei.BuildConfig
import android.util.Log

class OssServiceInstance private constructor() {

    /**
     * Constructing the OssService also builds its OSS client.
     */
    private var mOssService: OssService = OssService()

    fun uploadFile(
        objName: String?,
        picturePath: String?,
        callbackSucc: (result: String?) -> Unit = {},
        callbackFail: (e: Exception) -> Unit = {},
    ) {

        if (BuildConfig.DEBUG) {
            Log.d(
                "Log",
                "objName" + objName + " picturePath" + picturePath
            )
        }
        mOssService.uploadFile(objName, picturePath, callbackSucc, callbackFail)
    }

    fun downloadAudioFile(
        audioPath: String?,
        callbackSucc: (path: String?) -> Unit = {},
        callbackFail: (e: Exception) -> Unit = {},
    ) {
        mOssService.downloadAudioFile(audioPath, callbackSucc, callbackFail)
    }

    fun setAliInfo(bucketname: String?, hostPrefix: String?) {
        mOssService.setAliInfo(bucketname, hostPrefix)
    }

    fun getCacheKey(): String {
        return mOssService.KEY_ALIYUN_TOKEN
    }

    companion object {
        private var instance: OssServiceInstance? = null
            @JvmName("lockedInstance")
            get() {
                // Locks on the companion object, so concurrent first calls create one instance.
                // That is why the !! in getInstance never fails.
                synchronized(this) {
                    if (field == null) {
                        field = OssServiceInstance()
                    }
                    return field
                }
            }

        fun getInstance(): OssServiceInstance {
            return instance!!
        }
    }
}
