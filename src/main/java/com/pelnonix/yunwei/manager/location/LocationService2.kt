package com.pelnonix.yunwei.manager.location

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.data.bean.LocationInfo
import java.util.Locale

/**
 * Locates the phone once with Android's location service and posts the result (coordinates, and
 * the province and city where the geocoder knows them) to App.appViewModel.locationInfo. Without
 * a known position it waits for the first fix of an enabled provider, up to [TIMEOUT_MS]; then a
 * failure is posted as success = false. The service stops itself after the result, or when its
 * starter stops it.
 */
class LocationService2 : Service() {

    private val handler = Handler(Looper.getMainLooper())
    private var locationManager: LocationManager? = null
    private val listener = LocationListener { onLocation(it) }
    private var done = false

    override fun onBind(intent: Intent?): IBinder? = null

    @SuppressLint("MissingPermission")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        done = false
        val manager = getSystemService(LocationManager::class.java)
        locationManager = manager
        try {
            val providers = manager.getProviders(true)
            // The newest position any provider knows; otherwise the first fix that comes in.
            val last = providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            if (last != null) {
                onLocation(last)
            } else if (providers.isEmpty()) {
                onLocation(null)
            } else {
                providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
                handler.postDelayed({ onLocation(null) }, TIMEOUT_MS)
            }
        } catch (e: SecurityException) {
            // Location permission not granted
            onLocation(null)
        }
        return START_NOT_STICKY
    }

    private fun onLocation(location: Location?) {
        if (done) return
        done = true
        stopUpdates()
        if (location == null) {
            App.appViewModel.locationInfo.postValue(LocationInfo(success = false))
            stopSelf()
            return
        }
        // The geocoder may go to the network, so it runs off the main thread. Where it has no
        // answer, province and city stay null and the user picks the city.
        Thread {
            val address = try {
                @Suppress("DEPRECATION")
                Geocoder(applicationContext, Locale.CHINA).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
            App.appViewModel.locationInfo.postValue(
                LocationInfo(location.longitude, location.latitude, address?.adminArea, address?.locality, true)
            )
            handler.post { stopSelf() }
        }.start()
    }

    private fun stopUpdates() {
        handler.removeCallbacksAndMessages(null)
        locationManager?.removeUpdates(listener)
    }

    override fun onDestroy() {
        stopUpdates()
        super.onDestroy()
    }

    companion object {
        const val TIMEOUT_MS = 30_000L
    }
}
