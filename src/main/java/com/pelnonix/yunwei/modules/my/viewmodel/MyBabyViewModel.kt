/*
 * Fetches a user's baby list into LiveData and sends a baby choice. Each call wraps an id in a
 * params object and runs the MyDataRepository request inside launchOnlyResult through
 * handleRequestDefaultError.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.data.ChooseBabyParams
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.QueryBabyParams

class MyBabyViewModel : BaseViewModel() {

    /**
     * Set from the babyList response's data, which the type allows to be null.
     */
    val listBaby = MutableLiveData<List<BabyItem>?>()

    fun babyChoose(id: String?, success: () -> Unit) {
        val bean = ChooseBabyParams(id)
        launchOnlyResult {
            // The caller's success runs from handleRequestDefaultError's block.
            handleRequestDefaultError(MyDataRepository.babyChoose(bean)) { success.invoke() }
        }
    }

    fun babyList() {
        val user = App.appViewModel.userEvent.value
        // With no user or basic info, the params carry a null id.
        val bean = QueryBabyParams(user?.basicInfo?.id)
        launchOnlyResult {
            handleRequestDefaultError(MyDataRepository.babyList(bean)) { listBaby.value = it.data }
        }
    }

    override fun start() {

    }
}
