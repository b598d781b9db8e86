/*
 * Fetches one page of articles from HomeDataRepository, filtered by an optional category, status,
 * name and start page, and publishes that page to articlePageListLiveData for observers to read.
 */
package com.pelnonix.yunwei.modules.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.home.data.ArticleHome
import com.pelnonix.yunwei.modules.home.data.HomeDataRepository

// 文章列表
class ArticlePageViewModel : BaseViewModel() {
    val articlePageListLiveData = MutableLiveData<PageResponse<ArticleHome.Article>>()

    override fun start() {

    }

    companion object {
        /**
         * Sent with every request, so callers pick only the filters and the start page, never the
         * number of items.
         */
        const val PAGE_SIZE = 10
    }

    fun getArticlePageListForApp(
        categoryId: String? = null,
        status: Int? = null,
        name: String? = null,
        startPage: Int? = null
    ) {
        launchOnlyResult {
            val response = HomeDataRepository.getArticlePageListForApp(
                categoryId, status, name, startPage, PAGE_SIZE)
            handleRequestDefaultError(response) {
                // Replaces the previous value instead of appending, so observers receive one page
                // at a time and must merge pages themselves.
                articlePageListLiveData.value = it.data
            }
        }
    }

}
