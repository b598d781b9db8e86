/*
 * Singleton that serves FileApi by getting the Retrofit service from RetrofitManager inside
 * BaseRepository's apiCall wrapper for each request.
 */
package com.pelnonix.yunwei.modules.file.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager

object FileDataRepository : BaseRepository(), FileApi {

    override suspend fun addPregnant(state: RequestPregnantState): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(FileApi::class.java).addPregnant(state)
        }
    }

}
