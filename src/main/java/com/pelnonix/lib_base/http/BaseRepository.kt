/*
 * Runs the given suspending API call on the IO dispatcher and returns its ApiResponse to the
 * caller unchanged.
 */
package com.pelnonix.lib_base.http

import com.pelnonix.lib_base.data.bean.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class BaseRepository {

    suspend fun <T> apiCall(api: suspend () -> ApiResponse<T>): ApiResponse<T> =
        withContext(Dispatchers.IO) {
            api.invoke()
        }
}
