/*
 * Test screen for the AMap location SDK. initView reports privacy consent, builds the client with
 * the options from createLocationOption and attaches the listener. Locating starts only when
 * btnLocate is tapped, and onDestroy stops the client and releases it.
 */
package com.pelnonix.yunwei.modules.test

import android.os.Bundle
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.pelnonix.lib_base.base.BaseVMBActivity
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.ActivityLocationBinding

class LocationActivity : BaseVMBActivity<LocationViewModel, ActivityLocationBinding>(
    R.layout.activity_location
) {
    var locationClient: AMapLocationClient? = null

    //声明定位回调监听器
    var locationListener: AMapLocationListener = AMapLocationListener { }
    /**
     * Asks for high-accuracy, continuous updates every 2000 ms, with a 30000 ms network timeout,
     * address data, Wi-Fi scanning and the location cache enabled.
     */
    fun createLocationOption(): AMapLocationClientOption {
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.isGpsFirst = false
        option.httpTimeOut = 30000
        option.interval = 2000
        option.isNeedAddress = true
        option.isOnceLocation = false
        option.isOnceLocationLatest = false
        // setLocationProtocol is static, so HTTPS applies to every client and not only to this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS)
        option.isSensorEnable = false
        option.isWifiScan = true
        option.isLocationCacheEnable = true
        option.geoLanguage = AMapLocationClientOption.GeoLanguage.DEFAULT
        return option
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Privacy display and agreement are reported before the client is constructed, because the
        // constructor inside the try below can throw.
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        try {
            locationClient = AMapLocationClient(applicationContext)
            //初始化定位参数
            val option: AMapLocationClientOption = createLocationOption()
            //设置定位参数
            locationClient?.setLocationOption(option)
            // 设置定位监听
            locationClient?.setLocationListener(locationListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If construction threw, locationClient stays null and this click does nothing.
        mBinding.btnLocate.setOnClickListener { locationClient?.startLocation() }
    }

    /**
     * The client is stopped before it is destroyed, and the reference is cleared so no later click
     * can reach it.
     */
    override fun onDestroy() {
        locationClient?.stopLocation()
        locationClient?.onDestroy()
        locationClient = null
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
