/*
 * Runs the crop as a chain of two activity results. start puts the source path and aspect ratio
 * into the intent and registers a callback. initData names the output file, launches the crop
 * intent that writes to it, and turns its result into one of three outcomes: RESULT_OK with the
 * file's Uri and name, RESULT_CANCELED with no data, or RESULT_ERROR with a details string. finish
 * ends this screen in every branch, which hands the result to start's callback, and only the
 * success and error outcomes reach the listener.
 */
package com.pelnonix.yunwei.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.hjq.base.BaseActivity
import com.pelnonix.yunwei.app.AppActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 裁剪图片: hands the image on to the system's crop screen, which writes the crop to
 * DCIM/CropImage/<fileName> (where the callers look for it). With no crop screen, or no crop
 * written, the listener's onError runs and the callers keep the source image.
 */
class ImageCropActivity : AppActivity() {

    companion object {
        /**
         * These keys are read and written on both sides of the result, so each one must match in
         * start and in initData.
         */
        private const val INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath"
        private const val INTENT_KEY_IN_CROP_RATIO_X = "cropRatioX"
        private const val INTENT_KEY_IN_CROP_RATIO_Y = "cropRatioY"
        private const val INTENT_KEY_OUT_FILE_URI = "fileUri"
        private const val INTENT_KEY_OUT_FILE_NAME = "fileName"
        private const val INTENT_KEY_OUT_ERROR = "error"

        /** The result code of a crop that failed. */
        private const val RESULT_ERROR = Activity.RESULT_FIRST_USER

        fun start(activity: BaseActivity, file: File, cropRatioX: Int, cropRatioY: Int, listener: OnCropListener?) {
            val intent = Intent(activity, ImageCropActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file.path)
            intent.putExtra(INTENT_KEY_IN_CROP_RATIO_X, cropRatioX)
            intent.putExtra(INTENT_KEY_IN_CROP_RATIO_Y, cropRatioY)
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // A cancel is sent without data, so it stops here and neither listener method
                    // runs.
                    if (listener == null || data == null) return
                    val uri = data.getParcelableExtra<Uri>(INTENT_KEY_OUT_FILE_URI)
                    val name = data.getStringExtra(INTENT_KEY_OUT_FILE_NAME)
                    // A RESULT_OK that lacks the Uri or the name calls neither listener method.
                    if (resultCode == Activity.RESULT_OK && uri != null && name != null) {
                        listener.onSucceed(uri, name)
                    } else if (resultCode == RESULT_ERROR) {
                        // A missing details string reaches the listener as an empty one.
                        listener.onError(data.getStringExtra(INTENT_KEY_OUT_ERROR) ?: "")
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        // No screen of its own: the system crop screen shows.
        return 0
    }

    override fun initView() {}

    override fun initData() {
        val source = File(getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH) ?: "")
        // Named from local time to the second, in the form CROP_yyyyMMdd_HHmmss.jpg; callers get
        // this name back on success.
        val fileName = "CROP_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date()) + ".jpg"
        val output = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CropImage/$fileName")
        // Creates DCIM/CropImage when it is missing, so the crop screen has a folder to write
        // into.
        output.parentFile?.mkdirs()
        val intent = Intent("com.android.camera.action.CROP")
        // The source is in the app's cache (ImageSelectActivity), shared through the app's FileProvider.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.pelnonix.yunwei.provider", source), "image/*")
        // Lets the crop app read the FileProvider Uri of the source.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", getInt(INTENT_KEY_IN_CROP_RATIO_X))
        intent.putExtra("aspectY", getInt(INTENT_KEY_IN_CROP_RATIO_Y))
        intent.putExtra("scale", true)
        // The crop comes back as the file at EXTRA_OUTPUT, not as image data inside the result
        // intent.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)
        intent.putExtra("outputFormat", "JPEG")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
        try {
            startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    when {
                        resultCode != RESULT_OK -> setResult(RESULT_CANCELED)
                        // File.length() is 0 for a missing or empty file, so either case counts as
                        // no crop written.
                        output.length() > 0 -> setResult(
                            RESULT_OK, Intent()
                                .putExtra(INTENT_KEY_OUT_FILE_URI, Uri.fromFile(output))
                                .putExtra(INTENT_KEY_OUT_FILE_NAME, fileName)
                        )
                        else -> failed("no crop written")
                    }
                    // Runs on every outcome, so the result always goes back to start's callback.
                    finish()
                }
            })
        } catch (e: ActivityNotFoundException) {
            // Thrown when no installed app handles the crop action.
            failed("no crop screen")
            finish()
        }
    }

    /**
     * Only sets the error result; the caller still has to finish.
     */
    private fun failed(details: String) {
        setResult(RESULT_ERROR, Intent().putExtra(INTENT_KEY_OUT_ERROR, details))
    }

    /**
     * onError receives the details string from failed, that is "no crop written" or "no crop
     * screen".
     */
    interface OnCropListener {

        /** fileUri is the crop's file; fileName its name in DCIM/CropImage. */
        fun onSucceed(fileUri: Uri, fileName: String)

        fun onError(details: String)
    }
}
