/*
 * Shows a version name and change log. The update button downloads the installer with OkHttp into
 * update.apk in the cache directory, showing the percentage on that button, then opens the file
 * with an ACTION_VIEW intent for the package installer. The downloading flag blocks repeat taps
 * while a transfer runs, and apkFile, set once a download passes the optional MD5 check, makes
 * later taps install at once. OkHttp callbacks run off the main thread, so each view change they
 * make goes through post. Any failure leaves a retry text, and another tap starts the download
 * again.
 */
package com.pelnonix.yunwei.ui.dialog

import android.content.Intent
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.pelnonix.yunwei.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

/**
 * 升级对话框: offers a newer version; "立即更新" downloads the installer into the app's cache and
 * hands it to the system installer. A forced update has no close button and can't be cancelled.
 */
class UpdateDialog {

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context) {

        private val nameView: TextView? by lazy { findViewById(R.id.tv_update_name) }
        private val contentView: TextView? by lazy { findViewById(R.id.tv_update_content) }
        private val closeView: TextView? by lazy { findViewById(R.id.tv_update_close) }
        private val updateView: TextView? by lazy { findViewById(R.id.tv_update_update) }

        private var downloadUrl: String? = null
        /**
         * Expected hex MD5; a null or empty value skips the check in save.
         */
        private var fileMd5: String? = null

        /** The downloaded installer, null until a download has finished. */
        private var apkFile: File? = null
        /**
         * True from the start of a download until it succeeds or fails; taps on the update button
         * are ignored meanwhile.
         */
        private var downloading = false

        init {
            setContentView(R.layout.update_dialog)
            setAnimStyle(AnimAction.ANIM_IOS)
            setGravity(Gravity.CENTER)
            setOnClickListener(closeView, updateView)
        }

        fun setVersionName(name: CharSequence?): Builder {
            nameView?.text = name
            return this
        }

        fun setForceUpdate(force: Boolean): Builder {
            // A forced update hides the close button and, with setCancelable(false), leaves the
            // user no way to close the dialog.
            closeView?.visibility = if (force) View.GONE else View.VISIBLE
            setCancelable(!force)
            return this
        }

        fun setUpdateLog(text: CharSequence?): Builder {
            contentView?.text = text
            return this
        }

        fun setDownloadUrl(url: String?): Builder {
            downloadUrl = url
            return this
        }

        /** The installer's MD5 (hex); an empty one is not checked. */
        fun setFileMd5(md5: String?): Builder {
            fileMd5 = md5
            return this
        }

        override fun onClick(view: View) {
            if (view == closeView) {
                dismiss()
            } else if (view == updateView && !downloading) {
                val file = apkFile
                // A finished download is installed again without fetching it a second time.
                if (file != null) install(file) else download()
            }
        }

        private fun download() {
            val url = downloadUrl
            // A missing URL goes straight to the retry state without sending a request.
            if (url.isNullOrEmpty()) {
                failed()
                return
            }
            downloading = true
            // The button shows 0 percent until the first chunk changes the figure.
            updateView?.text = context.getString(R.string.update_downloading, 0)
            // Every download writes to the same file name, overwriting the previous one.
            val file = File(context.cacheDir, "update.apk")
            OkHttpClient().newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    post { failed() }
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // save runs here on OkHttp's thread; only the view updates that follow it
                        // are posted.
                        save(response, file)
                        post {
                            downloading = false
                            apkFile = file
                            updateView?.setText(R.string.update_install)
                            install(file)
                        }
                    } catch (e: IOException) {
                        // A non-success status, a missing body, an MD5 mismatch and any read or
                        // write error all arrive here as an IOException.
                        post { failed() }
                    }
                }
            })
        }

        /** Writes the body to the file, showing the percentage; checks the MD5 when one was given. */
        private fun save(response: Response, file: File) {
            response.use {
                val body = it.body
                // A non-2xx status or a missing body counts as a failure; for example, a 404
                // throws "HTTP 404".
                if (!it.isSuccessful || body == null) throw IOException("HTTP " + it.code)
                // contentLength is -1 when the server sends no length; percent then stays 0 and no
                // progress is posted.
                val total = body.contentLength()
                var done = 0L
                var shown = 0
                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            done += read
                            // Whole percent of the bytes received so far: 3,000,000 of 12,000,000
                            // gives 25.
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            // Posting only when the whole percent changes caps progress updates at
                            // about a hundred per download.
                            if (percent != shown) {
                                shown = percent
                                post { updateView?.text = context.getString(R.string.update_downloading, percent) }
                            }
                        }
                    }
                }
            }
            val md5 = fileMd5
            // The comparison ignores case, so an upper-case expected hash matches the lower-case
            // one md5Of builds. On a mismatch the file is deleted before the failure is thrown.
            if (!md5.isNullOrEmpty() && !md5.equals(md5Of(file), ignoreCase = true)) {
                file.delete()
                throw IOException("MD5 mismatch")
            }
        }

        private fun md5Of(file: File): String {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    digest.update(buffer, 0, read)
                }
            }
            // Two lower-case hex digits per byte give 32 characters for the 16-byte digest.
            return digest.digest().joinToString("") { "%02x".format(it) }
        }

        private fun failed() {
            downloading = false
            // apkFile is left unchanged, so after a failed first download the next tap downloads
            // again.
            updateView?.setText(R.string.update_retry)
        }

        /** Hands the installer to the system's package installer (through the app's FileProvider from Android 7). */
        private fun install(file: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            // Lets the intent start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.pelnonix.yunwei.provider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                file.setReadable(true, false)
                uri = Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // Starting only when some activity handles the intent avoids the exception
            // startActivity throws when none does.
            if (context.packageManager.queryIntentActivities(intent, 0).isNotEmpty()) {
                context.startActivity(intent)
            }
        }
    }
}
