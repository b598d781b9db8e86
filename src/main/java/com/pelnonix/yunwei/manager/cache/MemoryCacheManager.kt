/*
 * Keeps one process-wide manager whose LruCache, created once by init, backs the per-user
 * MemoryCache calls, so init must be called first.
 */
package com.pelnonix.yunwei.manager.cache

import com.pelnonix.yunwei.BuildConfig
import android.content.Context
import android.util.Log

class MemoryCacheManager private constructor() : MemoryCache {

    private var mIsInit = false
    private var mUserCache: Cache<String, Any>? = null

    /**
     * Later calls return early, keeping the first cache and its entries.
     */
    fun init(context: Context) {
        if (mIsInit) return
        mUserCache = LruCache(20)
        mIsInit = true
        if (BuildConfig.DEBUG) {
            Log.d("Log", "init MemoryCacheManager")
        }
    }

    override fun <T> getCacheFollowUser(key: String): T? {
        return mUserCache?.get(key) as T?
    }

    override fun clearUserCache(key: String) {
        // Throws NullPointerException before init, whereas get then returns null and put does
        // nothing.
        mUserCache!!.remove(key)
    }

    override fun <T> putCacheFollowUser(key: String, `object`: T) {
        mUserCache?.put(key, `object`)
    }

    object Build {
        val sInstance = MemoryCacheManager()
    }

    companion object

    {
        // Names the JVM getter ins so it does not clash with the explicit getIns().
        @get:JvmName("ins")
        val ins: MemoryCacheManager
            get() = Build.sInstance

        fun getIns(): MemoryCacheManager = ins
    }

}
