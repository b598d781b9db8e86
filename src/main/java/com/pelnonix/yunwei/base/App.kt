/*
 * Starts the app: after base setup, stores a single AppViewModel in a static field and turns
 * logging off.
 */
package com.pelnonix.yunwei.base

import android.util.Log
import com.pelnonix.lib_base.BaseApp
import logging.LogSwitch

open class App : BaseApp() {
    
    companion object {
        /**
         * Read before onCreate runs, this lateinit field throws.
         */
        lateinit var appViewModel: AppViewModel
    }
    
    override fun onCreate() {
        super.onCreate()
        appViewModel = getAppViewModelProvider().get(AppViewModel::class.java)
        LogSwitch.isEnabled = false
        // This never logs, because the switch was just set to false.
        if (LogSwitch.isEnabled) Log.d("Log", "init App ")
    }
    
}
