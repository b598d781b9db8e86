package com.pelnonix.yunwei.manager.cache

/**
 * Names a kind of cache for [Cache.Factory.build]; the factory decides its size and strategy.
 */
interface CacheType
