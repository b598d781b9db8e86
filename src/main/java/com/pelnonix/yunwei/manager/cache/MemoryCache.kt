/*
 * Stores, reads and clears per-user cached objects by string key.
 */
package com.pelnonix.yunwei.manager.cache

interface MemoryCache {
    fun <T> putCacheFollowUser(key: String, `object`: T)

    fun <T> getCacheFollowUser(key: String): T?

    fun clearUserCache(key: String)
}
