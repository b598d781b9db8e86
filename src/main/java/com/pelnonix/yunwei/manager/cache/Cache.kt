/*
 * Defines a generic key-value cache contract with a size bound, plus a factory that builds one for
 * a given CacheType.
 */
package com.pelnonix.yunwei.manager.cache

/**
 * Des 通用 Cache 规范
 */
interface Cache<K, V> {
    fun getMaxSize(): Int
    operator fun get(key: K): V?
    fun put(key: K, value: V?): V?
    fun size(): Int
    fun containsKey(key: K): Boolean
    fun remove(key: K): V?
    fun clear()
    fun keySet(): Set<K>

    interface Factory {
        fun build(strategy: CacheType): Cache<*, *>
    }
}
