/*
 * Declares the upload, audio-download and image-download operations on object storage, with
 * success and failure reported through callbacks.
 */
package com.pelnonix.yunwei.manager.alioss

interface IOssService {

    fun uploadFile(
        objName: String?,
        picturePath: String?,
        callbackSucc: (result: String) -> Unit,
        callbackFail: (e: Exception) -> Unit
    )

    fun downloadAudioFile(
        audioPath: String?,
        callbackSucc: (path: String) -> Unit,
        callbackFail: (e: Exception) -> Unit
    )

    fun downloadImage(imagePath: String?)
}
