/*
 * Supports choosing a hospital by starting or stopping the LocationService2 service and by loading
 * pages of hospitals into hospitalPageListLiveData. getHospitalPageListForApp passes its optional
 * filters to HospitalDataRepository with a fixed page size of PAGE_SIZE. A successful response
 * replaces the LiveData value with the page body, and failures are left to
 * handleRequestDefaultError.
 */
package com.pelnonix.yunwei.modules.hospital.viewmodel

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.manager.location.LocationService2
import com.pelnonix.yunwei.modules.hospital.data.HospitalDataRepository
import com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo

class ChooseHospitalViewModel : BaseViewModel() {
    companion object{
        const val PAGE_SIZE=10
    }

    fun getLocationData(context: Context, timeOut: () -> Unit = {}, netUseless: () -> Unit = {}){
        // 有可用网络时启动定位服务，否则回调 netUseless
        val connectivityManager=context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo=connectivityManager.activeNetworkInfo
        if (netInfo!=null&&netInfo.isAvailable){
            val intent = Intent(context, LocationService2::class.java)
            context.startService(intent)
        }else{
            netUseless.invoke()
        }
    }

    /**
     * Stops the service that getLocationData starts; Android ignores a stop request when the
     * service is not running.
     */
    fun stopLocation(context: Context){
        val intent = Intent(context, LocationService2::class.java)
        context.stopService(intent)
    }

    /**
     * Each successful request overwrites this value, so observers see only the latest page, not an
     * accumulated list.
     */
    val hospitalPageListLiveData:MutableLiveData<PageResponse<HospitalItemInfo>> = MutableLiveData()

    fun getHospitalPageListForApp(province: String?=null,
                                  city: String?=null,
                                  area: String?=null,
                                  hospitalName: String?=null,
                                  latitude: Double?=null,
                                  longitude: Double?=null,
                                  status: Int?=null,
                                  startPage:Int?=null){
        launchOnlyResult {
            // The repository takes latitude and longitude before hospitalName, so the argument
            // order here differs from this method's own parameters.
            val result= HospitalDataRepository.getHospitalPageListForApp(province, city, area, latitude, longitude, hospitalName, status, startPage,
                PAGE_SIZE)
            handleRequestDefaultError(result){
                hospitalPageListLiveData.value=it.data
            }
        }
    }

    override fun start() {

    }
}
