/*
 * Retrofit declaration that posts the pregnancy profile as the request body and gets back a
 * string-typed response.
 */
package com.pelnonix.yunwei.modules.file.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface FileApi {

    @POST("system/user/addPregnant")
    suspend fun addPregnant(
        @Body state: RequestPregnantState
    ): ApiResponse<String>

}
