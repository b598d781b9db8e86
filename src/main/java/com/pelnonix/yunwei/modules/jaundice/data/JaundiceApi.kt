/*
 * Declares the Retrofit endpoints for reading a baby's jaundice record, looking up equipment and
 * uploading data; JaundiceDataRepository implements them.
 */
package com.pelnonix.yunwei.modules.jaundice.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface JaundiceApi {
    @GET("jaundice/jaundice/getRecordByBabyId")
    suspend fun getRecordByIdForApp(
        @Query("babyId") babyId: String?,
        @Query("type") type: Int?
    ): ApiResponse<JaundiceRecordDetail>

    /**
     * The body is typed Any, so callers get no typed fields from it.
     */
    @GET("system/equipmentManage/findEquipment")
    suspend fun findEquipment(
        @Query("equipmentNo") equipmentNo: String?,
        @Query("equipmentType") equipmentType: String?,
    ): ApiResponse<Any>

    @POST("jaundice/jaundice/uploadData")
    suspend fun uploadJaundiceData(@Body bean: JaundiceParams?):ApiResponse<String>
}
