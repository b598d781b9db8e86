/*
 * Wraps an OkHttp response body so that each read from its source reports the running byte count
 * and the declared length. source() builds one forwarding source around the wrapped body's source
 * on first use and caches it, so all reads share one counter. The inner class adds each chunk and
 * invokes processCallback, which setCallback replaces.
 */
package com.pelnonix.yunwei.manager.download

import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

class ProgressResponseBody(private val responseBody: ResponseBody) : ResponseBody() {
	var bufferedSource: BufferedSource? = null
	var bytesRead: Long = 0
	/**
	 * Runs on whichever thread reads the body; total is the wrapped body's contentLength, which
	 * OkHttp gives as -1 when the length is unknown.
	 */
	var processCallback: (now: Long, total: Long) -> Unit = {_, _ -> }

	override fun contentLength() = responseBody.contentLength()

	override fun contentType() = responseBody.contentType()

	override fun source(): BufferedSource {
		// Cached so that repeated source() calls don't wrap again and split the count.
		if (bufferedSource == null) {
			bufferedSource = ProgressBufferedSource(responseBody.source()).buffer()
		}
		return bufferedSource!!
	}

	fun setCallback(callback: (now: Long, total: Long) -> Unit) : ProgressResponseBody{
		processCallback = callback
		return this
	}

	inner class ProgressBufferedSource(source: Source?) : ForwardingSource(source!!) {
		override fun read(sink: Buffer, byteCount: Long): Long {
			val bytesRead = super.read(sink, byteCount)
			// At end of stream super.read returns -1, so nothing is added but the callback still
			// fires; reads of 8192 and 3000 bytes on an 11192-byte body report 8192, 11192, then
			// 11192 again.
			this@ProgressResponseBody.bytesRead += if (bytesRead > 0) bytesRead else 0
			processCallback.invoke(this@ProgressResponseBody.bytesRead, responseBody.contentLength())
			return bytesRead
		}
	}
}
