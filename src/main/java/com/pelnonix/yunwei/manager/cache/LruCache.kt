package com.pelnonix.yunwei.manager.cache

/**
 * A [Cache] that holds at most [maxSize] entries and drops the least recently used one when a put
 * goes beyond that. Reads and writes are synchronized.
 */
class LruCache<K, V>(private val maxSize: Int) : Cache<K, V> {

    private val map = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize
    }

    override fun getMaxSize(): Int = maxSize

    @Synchronized
    override fun get(key: K): V? = map[key]

    /** Returns the value this key held before; a null value removes the key. */
    @Synchronized
    override fun put(key: K, value: V?): V? = if (value == null) map.remove(key) else map.put(key, value)

    @Synchronized
    override fun size(): Int = map.size

    @Synchronized
    override fun containsKey(key: K): Boolean = map.containsKey(key)

    @Synchronized
    override fun remove(key: K): V? = map.remove(key)

    @Synchronized
    override fun clear() = map.clear()

    @Synchronized
    override fun keySet(): Set<K> = HashSet(map.keys)
}
