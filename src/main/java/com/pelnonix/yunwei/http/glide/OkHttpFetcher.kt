/*
 * Loads an image URL for Glide through an OkHttp call factory, copying the GlideUrl's headers onto
 * the request. Glide calls loadData, which stores the DataCallback and enqueues the call with this
 * object as OkHttp's callback. onResponse or onFailure then reports either a stream or an error to
 * that stored callback. cleanup closes the stream and body kept from the response, and cancel
 * aborts the call in flight.
 */
package com.pelnonix.yunwei.http.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Glide DataFetcher that loads a GlideUrl (with its headers) through OkHttp.
 */
class OkHttpFetcher(private val factory: Call.Factory, private val url: GlideUrl) : DataFetcher<InputStream>, Callback {

    private var callback: DataFetcher.DataCallback<in InputStream>? = null
    private var stream: InputStream? = null
    private var body: ResponseBody? = null

    /**
     * Volatile because cancel may come from a thread other than the one that ran loadData.
     */
    @Volatile
    private var call: Call? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        val builder = Request.Builder().url(url.toStringUrl())
        for ((key, value) in url.headers) {
            builder.addHeader(key, value)
        }
        this.callback = callback
        // enqueue returns at once, and the result arrives later on an OkHttp thread through
        // onResponse or onFailure.
        val newCall = factory.newCall(builder.build())
        call = newCall
        newCall.enqueue(this)
    }

    override fun onFailure(call: Call, e: IOException) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        val responseBody = response.body
        // Kept even for a failed response, so cleanup still closes it.
        body = responseBody
        if (response.isSuccessful && responseBody != null) {
            // contentLength is -1 when the server sends no length.
            val input = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength())
            stream = input
            callback?.onDataReady(input)
        } else {
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (ignored: IOException) {
        }
        body?.close()
        // Once the callback is cleared, a result that OkHttp delivers later reaches no one.
        callback = null
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE
}
