/*
 * Adapts OkHttp to Glide's model loader API. GlideConfig registers Factory with an OkHttp
 * Call.Factory, and Glide calls build to get an OkHttpLoader. Glide then calls buildLoadData for
 * each image request, which pairs the GlideUrl with an OkHttpFetcher that uses that same factory.
 */
package com.pelnonix.yunwei.http.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

import java.io.InputStream

import okhttp3.Call

class OkHttpLoader private constructor(private val factory: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(model: GlideUrl, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream>? {
        // The GlideUrl also serves as the cache key. Width, height and options are not used here.
        return ModelLoader.LoadData(model, OkHttpFetcher(factory, model))
    }

    /**
     * 简单地说，所有的GlideUrl都可以用OkHttp去加载
     */
    override fun handles(url: GlideUrl): Boolean {
        // Every GlideUrl is accepted, whatever its scheme or host.
        return true
    }

    class Factory(private val factory: Call.Factory) : ModelLoaderFactory<GlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            // Each build returns a new loader, but all loaders share the one Call.Factory held by
            // this factory.
            return OkHttpLoader(factory)
        }

        override fun teardown() {
            // 不做释放操作
        }
    }
}
