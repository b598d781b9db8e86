/*
 * Loads data for a hospital screen by reading the current hospital and user ids from the app-wide
 * view model and calling repositories inside launch coroutines. Binding sends both ids, function
 * loading passes its list to a caller callback, and goods loading publishes the page to
 * goodsPageListLiveData. Only the success branches of handleRequestDefaultError run local code.
 */
package com.pelnonix.yunwei.modules.hospital.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.bean.PageResponse
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.hospital.data.AppFunctionVo
import com.pelnonix.yunwei.modules.hospital.data.HospitalDataRepository
import com.pelnonix.yunwei.modules.mall.data.GoodsItemInfo
import com.pelnonix.yunwei.modules.mall.data.MallDataRepository

class HospitalFragmentViewModel : BaseViewModel() {

    companion object {
        const val PAGE_SIZE = 10
    }

    /**
     * Set only after a goods page loads successfully, so it names the hospital whose goods
     * currently sit in goodsPageListLiveData.
     */
    var lastHospitalId: String? = null
    var imgUrl = ObservableField("")

    var hospitalName = ObservableField("")
    val hospitalAddress = ObservableField("")

    val goodsPageListLiveData = MutableLiveData<PageResponse<GoodsItemInfo>>()

    override fun start() {

    }

    fun bindHospital() {
        // Ids are read at call time; if either event holds no value, null is passed to the
        // repository as it is.
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        val userId = App.appViewModel.userEvent.value?.basicInfo?.id
        launch({
            val response = HospitalDataRepository.bindHospital(hospitalId, userId)
            handleRequestDefaultError(response) { }
        })
    }

    fun getFunctionsForApp(success: (List<AppFunctionVo>) -> Unit) {
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        val isShow = "0"
        launch({
            val response = HospitalDataRepository.getFunctionsForApp(hospitalId, isShow)
            handleRequestDefaultError(response) {
                success(it.data)
            }
        })
    }

    /**
     * All filters default to null and are forwarded unchanged, while every request asks for
     * PAGE_SIZE (10) items.
     */
    fun getGoodsPageListForApp(
        renewal: Int? = null, serviceType: Int? = null, status: Int? = null,
        startPage: Int? = null,
    ) {
        val hospitalId = App.appViewModel.hospitalEvent.value?.hospitalInfo?.id
        launch({
            val response =
                MallDataRepository.findPageApp(
                    hospitalId = hospitalId,
                    renewal = renewal,
                    serviceType = serviceType,
                    status = status,
                    startPage = startPage,
                    pageSize = PAGE_SIZE
                )
            handleRequestDefaultError(response) {
                goodsPageListLiveData.value = it.data
                // Written in the same success block as the page, so a failed request changes
                // neither.
                lastHospitalId = hospitalId
            }
        })
    }
}
