/*
 * Forwards every personal-area request (feedback, baby profiles, user account, device list,
 * records, app version) to the Retrofit service for MyApi. Each override fetches that service from
 * RetrofitManager, calls the method of the same name with the same arguments, and returns its
 * result through apiCall from BaseRepository. The object holds no state of its own, so calls need
 * no set order.
 */
package com.pelnonix.yunwei.modules.my.data

import com.pelnonix.lib_base.data.bean.ApiResponse
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager
import com.pelnonix.yunwei.manager.download.GetVersion

/**
 * As a Kotlin object it is a single shared instance, and because it implements MyApi itself,
 * callers can use it wherever the raw service interface is expected.
 */
object MyDataRepository : BaseRepository(), MyApi {

    override suspend fun addFeedback(bean: AddFeedbackParams): ApiResponse<String> {
        // The service lookup sits inside the apiCall lambda, so it runs as part of apiCall's block
        // on every call rather than once per object.
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).addFeedback(bean)
        }
    }

    override suspend fun babyAdd(bean: AddBabyParams): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).babyAdd(bean)
        }
    }

    override suspend fun babyChoose(bean: ChooseBabyParams): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).babyChoose(bean)
        }
    }

    /**
     * The id string goes to the service unchanged, with no check for an empty or blank value.
     */
    override suspend fun babyGetById(id: String): ApiResponse<BabyDetail> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).babyGetById(id)
        }
    }

    override suspend fun babyList(bean: QueryBabyParams): ApiResponse<List<BabyItem>> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).babyList(bean)
        }
    }

    override suspend fun babyUpdate(bean: UpdateBabyParams): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).babyUpdate(bean)
        }
    }

    override suspend fun delete(bean: DeleteUserParams): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).delete(bean)
        }
    }

    /**
     * dicKeys is forwarded as one string, so any combining of several keys is left to the caller.
     */
    override suspend fun getDicList(dicKeys: String): ApiResponse<List<BabyDiseaseDict>> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getDicList(dicKeys)
        }
    }

    /**
     * Both paging arguments may be null and are passed on without defaults, so the service decides
     * the paging when they are missing.
     */
    override suspend fun getJaundiceRecord(
        startPage: Int?, pageSize: Int?
    ): ApiResponse<PageResponse<RecordJaundiceItem>> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getJaundiceRecord(startPage, pageSize)
        }
    }

    override suspend fun getMonitorRecord(
        startPage: Int?, pageSize: Int?
    ): ApiResponse<PageResponse<RecordMonitorItem>> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getMonitorRecord(startPage, pageSize)
        }
    }

    /**
     * The GetVersion argument comes from the download manager package and is forwarded as is.
     */
    override suspend fun getNewApk(bean: GetVersion): ApiResponse<AppVersion> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getNewApk(bean)
        }
    }

    /**
     * Like getUserBasicInfo and getUserEquipmentList, this takes no arguments.
     */
    override suspend fun getOrderStatusNumber(): ApiResponse<OrderStatusNumber> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getOrderStatusNumber()
        }
    }

    override suspend fun getSmsCode(phone: String): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getSmsCode(phone)
        }
    }

    override suspend fun getUserBasicInfo(): ApiResponse<PregnantInfo> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getUserBasicInfo()
        }
    }

    override suspend fun getUserEquipmentList(): ApiResponse<List<Equipment>> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).getUserEquipmentList()
        }
    }

    /**
     * logout only makes the remote call here; no local state is touched in this object.
     */
    override suspend fun logout(): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).logout()
        }
    }

    override suspend fun resetPwd(bean: ResetPwd): ApiResponse<String> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).resetPwd(bean)
        }
    }

    /**
     * Unlike most update calls here, this one returns an UpdtatePregnant body rather than a
     * String.
     */
    override suspend fun updatePregnant(bean: UpdatePregnantParams): ApiResponse<UpdtatePregnant> {
        return apiCall {
            RetrofitManager.getService(MyApi::class.java).updatePregnant(bean)
        }
    }
}
