/*
 * Configures Glide for the whole app. It puts the disk cache in a "glide" folder under the app
 * cache directory and raises the memory cache and bitmap pool to 1.2 times the sizes Glide
 * computes for the device. It also sets default placeholder and error drawables. For GlideUrl
 * models, it replaces Glide's network stage with OkHttpLoader built on the client held by
 * EasyConfig, so image downloads go through that same OkHttp client. Manifest scanning for modules
 * is turned off.
 */
package com.pelnonix.yunwei.http.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.hjq.http.EasyConfig
import com.pelnonix.yunwei.R

import java.io.File
import java.io.InputStream

@GlideModule
class GlideConfig : AppGlideModule() {

    /**
     * 是否开启Manifest解析
     */
    override fun isManifestParsingEnabled(): Boolean {
        // Returning false stops Glide from also scanning the manifest for modules to apply.
        return false
    }

    /**
     * 给Glide设置内存/磁盘缓存
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 设置图片的磁盘缓存
        val diskCacheDir = File(context.cacheDir, "glide")

        // 如果是文件，那么就删除
        if (diskCacheDir.exists() && diskCacheDir.isFile) {
            // A plain file at this path would make the mkdirs call below fail, so the file is
            // removed first. An existing directory is left as it is.
            diskCacheDir.delete()
        }
        // 如果磁盘缓存目录不存在就创建一个
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs()
        }
        // 设置最大的磁盘缓存容量
        builder.setDiskCache {
            // The lambda is a disk cache factory that Glide calls when it sets up the cache. The
            // Int limit is widened to a Long count of bytes, which is 524,288,000 here.
            DiskLruCacheWrapper.create(
                diskCacheDir,
                IMAGE_DISK_CACHE_MAX_SIZE.toLong()
            )
        }

        // 设置内存缓存
        val memoryCalculator = MemorySizeCalculator.Builder(context).build()
        // 默认情况下，Glide会在开始一个新的请求之前检查一系列内存缓存：
        //   1.活动资源 (Active Resources) - 现在是否有另一个View正在展示这张图片？
        //   2.内存缓存 (Memory cache) - 该图片是否最近被加载过并仍存在于内存中？
        // 第一步检查这张图片是否已经存在于当前的View中。如果存在于当前View中，Glide便会立即终止请求，这个过程完成得很早，我们暂不关心
        // 第二步检查图片是否存在于内存缓存中，如果存于缓存中，该图片会立刻被返回并展示
        val defaultMemoryCacheSize = memoryCalculator.memoryCacheSize.toLong()
        // 位图池用来重用位图，避免重复分配/回收内存
        val defaultBitmapPoolSize = memoryCalculator.bitmapPoolSize.toLong()
        // Each size is scaled by 1.2 and then truncated. For example, a computed cache of
        // 10,000,000 bytes becomes 12,000,000 bytes.
        val customMemoryCacheSize = (1.2 * defaultMemoryCacheSize).toLong()
        val customBitmapPoolSize = (1.2 * defaultBitmapPoolSize).toLong()
        builder.setMemoryCache(LruResourceCache(customMemoryCacheSize))
        builder.setBitmapPool(LruBitmapPool(customBitmapPoolSize))

        // 设置默认请求项
        builder.setDefaultRequestOptions(
            RequestOptions().placeholder(R.drawable.image_loading_ic) // 占位图
                .error(R.drawable.image_error_ic) // 错误图
        )
    }

    /**
     * 把Glide的加载图片请求通道转移到OkHttp上
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // 一个简单的替换：用okhttp来实现网络请求
        registry.replace(
            GlideUrl::class.java,
            InputStream::class.java,
            OkHttpLoader.Factory(EasyConfig.getInstance().getClient())
        )
    }

    companion object {
        /**
         * 500 MiB is 524,288,000 bytes, which still fits in an Int before it is widened where it
         * is used.
         */
        private const val IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024
    }
}
