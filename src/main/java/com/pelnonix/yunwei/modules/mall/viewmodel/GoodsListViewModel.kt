/*
 * Fetches one page of goods for the app from MallDataRepository, scoped to the current hospital
 * and filtered by optional renewal, service type and status, and publishes that page through
 * goodsPageListLiveData.
 */
package com.pelnonix.yunwei.modules.mall.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository

class GoodsListViewModel : BaseViewModel() {

    companion object {
        /**
         * Every request uses this fixed page size; callers choose only the start page.
         */
        const val PAGE_SIZE = 10
    }

    val goodsPageListLiveData = MutableLiveData<PageResponse<GoodsItemInfo>>()

    override fun start() {}

    fun getGoodsPageListForApp(
        renewal: Int? = null,
        serviceType: Int? = null,
        status: Int? = null,
        startPage: Int? = null
    ) {
        // Read once per call; if no hospital is selected, the id is null and is passed to
        // findPageApp as null.
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        launchOnlyResult {
            handleRequestDefaultError(
                MallDataRepository.findPageApp(
                    hospitalId, renewal, serviceType, status, startPage, PAGE_SIZE
                )
            ) {
                // Each result replaces the previous page, so nothing here accumulates pages.
                goodsPageListLiveData.value = it.data
            }
        }
    }
}
