/*
 * Loads one page of fetal heart monitoring records through the repository and publishes it in
 * monitorPageListLiveData for observers. Each call sends a new request with PAGE_SIZE and replaces
 * the previously published page.
 */
package com.pelnonix.yunwei.modules.fetalHeart.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.fetalHeart.data.FetalDataRepository
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorItemInfo

class MonitorRecordListViewModel : BaseViewModel() {

    val monitorPageListLiveData = MutableLiveData<PageResponse<MonitorItemInfo>>()

    /**
     * 获取胎心监测记录分页列表
     *
     * @param startPage 页码
     */
    fun getMonitorPageListForApp(startPage: Int? =null) {
        launch({
            // startPage may be null and is passed through unchanged. The page size is always
            // PAGE_SIZE, which is 10.
            val response = FetalDataRepository.getUserRecord(startPage, PAGE_SIZE)
            handleRequestDefaultError(response) {
                // The value is set only inside handleRequestDefaultError's block, so it changes
                // only when that helper accepts the response.
                monitorPageListLiveData.value = it.data
            }
        })
    }

    override fun start() {}

    companion object {
        const val PAGE_SIZE = 10
    }
}
