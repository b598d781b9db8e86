/*
 * Sets the static context and instance in onCreate, initialises MMKV, and owns one ViewModelStore
 * that lasts as long as the process.
 */
package com.pelnonix.lib_base

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.mmkv.MMKV

/**
 * The application base: holds the process-wide context and the store of app-scoped ViewModels.
 */
open class BaseApp : Application(), ViewModelStoreOwner {

    companion object {
        lateinit var appContext: Context

        /**
         * The JvmName keeps this getter's JVM name from clashing with getInstance below. As with
         * any lateinit property, reading it before onCreate throws.
         */
        @get:JvmName("instance")
        lateinit var instance: BaseApp
            private set

        @JvmStatic
        fun getInstance(): BaseApp = instance

        @JvmStatic
        fun getContext(): Context = appContext
    }

    private val appViewModelStore = ViewModelStore()

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    override fun onCreate() {
        super.onCreate()
        instance = this
        appContext = applicationContext
        // UserConfig keeps the session in MMKV
        MMKV.initialize(this)
    }

    /**
     * View models from this provider live in the application's store, so they last as long as the
     * process; the Android factory can also construct AndroidViewModel subclasses.
     */
    fun getAppViewModelProvider(): ViewModelProvider =
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(this))
}
