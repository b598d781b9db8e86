/*
 * Replaces each response's body with a ProgressResponseBody that carries the callback stored when
 * intercept runs; setCallback returns this so it can be chained into a client builder.
 */
package com.pelnonix.yunwei.manager.download

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ProgressResponseInterceptor : Interceptor{
	var processCallback: (now: Long, total: Long) -> Unit = {_, _ -> }

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val response = chain.proceed(chain.request())
		return response.newBuilder().body(
			ProgressResponseBody(response.body!!).setCallback(processCallback)
		).build()
	}

	fun setCallback(callback: (now: Long, total: Long) -> Unit) : Interceptor {
		processCallback = callback
		return this
	}
}
