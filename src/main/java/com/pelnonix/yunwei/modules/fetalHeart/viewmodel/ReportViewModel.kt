/*
 * Fetches fetal heart report content in two ways and reports results only through the caller's
 * callbacks. downLoadPDFByOkhttp downloads a PDF into a byte array with OkHttp.
 * getReportDetailForApp gets a record's report detail string through the repository. The
 * download's callbacks run on OkHttp's callback threads, not on the caller's thread.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import java.io.IOException

class ReportViewModel : BaseViewModel() {

    /**
     * 通过okhttp下载pdf数据
     */
    fun downLoadPDFByOkhttp(
        url: String?,
        success: (ByteArray) -> Unit,
        failed: () -> Unit
    ) {
        // A null or empty url calls failed at once on the caller's thread, and no request is sent.
        if (url.isNullOrEmpty()) failed() else {
            val request = Request.Builder()
                .url(url)
                .build()
            // The request uses the shared client from RetrofitManager.
            RetrofitManager.okHttpClient.newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        // Connection errors, timeouts and cancellation end up here.
                        failed()
                    }
                    override fun onResponse(call: Call, response: Response) {
                                // Reached for every HTTP status; an error status or a failed read
                                // calls failed, otherwise the whole body is read into memory before
                                // success is called.
                                if (response.isSuccessful) {
                                    val bytes = try {
                                        response.body!!.bytes()
                                    } catch (e: IOException) {
                                        failed()
                                        return
                                    }
                                    success(bytes)
                                } else {
                                    // The body is never read on this path, so closing the response
                                    // releases its connection.
                                    response.close()
                                    failed()
                                }
                    }
                })
        }
    }



    fun getReportDetailForApp(
        recordId: String?,
        success: (String) -> Unit
    ) {
        launch({
            val response = FetalDataRepository.getReportDetailForApp(recordId)
            handleRequestDefaultError(response) {
                // success is called only from inside handleRequestDefaultError's block, so whether
                // it runs depends on that helper accepting the response.
                success(it.data)
            }
        })
    }

    override fun start() {}
}
