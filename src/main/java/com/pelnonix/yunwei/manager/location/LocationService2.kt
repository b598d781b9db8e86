package com.pelnonix.yunwei.manager.location

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.LocationInfo

/**
 * Locates the phone once with the AMap location SDK and posts the result (coordinates, province,
 * city) to App.appViewModel.locationInfo; a failure is posted as success = false. The service
 * stops itself after the result, or when its starter stops it.
 */
class LocationService2 : Service() {

    private var locationClient: AMapLocationClient? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Privacy consent must be recorded before AMapLocationClient is constructed
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        try {
            locationClient = AMapLocationClient(applicationContext).apply {
                setLocationOption(AMapLocationClientOption().apply {
                    locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    isOnceLocation = true
                    isNeedAddress = true
                    httpTimeOut = 30000
                })
                setLocationListener { onLocation(it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val client = locationClient
        if (client == null) onLocation(null) else client.startLocation()
        return START_NOT_STICKY
    }

    private fun onLocation(location: AMapLocation?) {
        val info = if (location != null && location.errorCode == AMapLocation.LOCATION_SUCCESS) {
            LocationInfo(location.longitude, location.latitude, location.province, location.city, true)
        } else {
            LocationInfo(success = false)
        }
        App.appViewModel.locationInfo.postValue(info)
        stopSelf()
    }

    override fun onDestroy() {
        locationClient?.run {
            stopLocation()
            onDestroy()
        }
        locationClient = null
        super.onDestroy()
    }
}
