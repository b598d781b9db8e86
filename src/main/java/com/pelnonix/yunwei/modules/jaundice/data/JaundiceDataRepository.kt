/*
 * A singleton that implements JaundiceApi by forwarding each call to the Retrofit service from
 * RetrofitManager, wrapped in BaseRepository's apiCall. View models call this object rather than
 * the raw interface.
 */
package com.pelnonix.yunwei.modules.jaundice.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager

object JaundiceDataRepository : BaseRepository(), JaundiceApi {

    override suspend fun getRecordByIdForApp(babyId: String?, type: Int?): ApiResponse<JaundiceRecordDetail> {
        // The service is fetched from RetrofitManager on every call, and arguments pass through
        // unchanged, nulls included.
        return apiCall {
            RetrofitManager.getService(JaundiceApi::class.java).getRecordByIdForApp(babyId, type)
        }
    }

    override suspend fun findEquipment(equipmentNo: String?, equipmentType: String?): ApiResponse<Any> {
        return apiCall {
            RetrofitManager.getService(JaundiceApi::class.java).findEquipment(equipmentNo, equipmentType)
        }
    }

    override suspend fun uploadJaundiceData(bean: JaundiceParams?): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(JaundiceApi::class.java).uploadJaundiceData(bean)
        }
    }
}
