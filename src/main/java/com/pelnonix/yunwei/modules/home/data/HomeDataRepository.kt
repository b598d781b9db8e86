/*
 * Implements HomeApi as a single shared object: each method gets the HomeApi Retrofit service from
 * RetrofitManager and runs the matching service call inside the inherited apiCall block. It holds
 * no state of its own, so calls need no set order.
 */
package com.pelnonix.yunwei.modules.home.data

import com.pelnonix.lib_base.http.BaseRepository
import com.pelnonix.lib_base.http.RetrofitManager

object HomeDataRepository: BaseRepository(), HomeApi {

    /**
     * The service is looked up again on every call rather than kept in a field.
     */
    override suspend fun appBanner() = apiCall {
        RetrofitManager.getService(HomeApi::class.java).appBanner()
    }

    // The passed id is not forwarded; the service is called with its default argument.
    override suspend fun getArticleCategoryTreeForApp(categoryId: Int?) = apiCall {
        RetrofitManager.getService(HomeApi::class.java).getArticleCategoryTreeForApp()
    }

    override suspend fun getArticleHomeList() = apiCall {
        RetrofitManager.getService(HomeApi::class.java).getArticleHomeList()
    }

    override suspend fun getArticlePageListForApp(
        categoryId: String?,
        status: Int?,
        name: String?,
        startPage: Int?,
        pageSize: Int?
    ) = apiCall {
        // All five arguments, nulls included, are forwarded unchanged and in the same order.
        RetrofitManager.getService(HomeApi::class.java).getArticlePageListForApp(
            categoryId, status, name, startPage, pageSize
        )
    }

    override suspend fun getIndexInfo() = apiCall {
        RetrofitManager.getService(HomeApi::class.java).getIndexInfo()
    }

    override suspend fun refresh() = apiCall {
        RetrofitManager.getService(HomeApi::class.java).refresh()
    }

    /**
     * The params object is passed through without any checks.
     */
    override suspend fun saveLog(bean: AppVersionUpdateLogParams) = apiCall {
        RetrofitManager.getService(HomeApi::class.java).saveLog(bean)
    }
}
