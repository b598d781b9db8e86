/*
 * Holds the state for the jaundice monitoring screen. babyList loads the user's babies and
 * publishes the one marked current. uploadJaundiceData sends whatever jaundiceParams currently
 * holds. The caller must put params with a babyId into jaundiceParams before uploading.
 * enableOrder is a plain holder that nothing here reads or writes on its own.
 */
package com.pelnonix.yunwei.modules.jaundice.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.base.App
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceDataRepository
import com.pelnonix.yunwei.modules.jaundice.data.JaundiceParams
import com.pelnonix.yunwei.modules.mall.data.EnableOrder
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.data.MyDataRepository
import com.pelnonix.yunwei.modules.my.data.QueryBabyParams

open class JaundiceMonitorNetViewModel  : BaseViewModel() {
    val currentBaby = MutableLiveData<BabyItem>()
    @JvmField var enableOrder : EnableOrder?=null

    val jaundiceParams = MutableLiveData<JaundiceParams>()

    override fun start() {

    }

    fun babyList(){
        val user = App.appViewModel.userEvent.value
        // If no user is logged in, the query is still sent, with a null userId.
        val bean = QueryBabyParams(userId = user?.basicInfo?.id)
        launch {
            val rsp = MyDataRepository.babyList(bean)
            this@JaundiceMonitorNetViewModel.handleRequestDefaultError(rsp){
                // A null or empty list leaves currentBaby unchanged. If several items have current
                // == 1, the last one wins.
                it.data?.takeIf {data->
                    data.isNotEmpty()
                }?.forEach {item->
                    if (item.current != null && item.current == 1) currentBaby.value = item
                }
            }
        }
    }

    fun uploadJaundiceData(success: () -> Unit, noBaby: () -> Unit){
        // Both a missing params object and a null or empty babyId take this path, so no request is
        // made.
        if (jaundiceParams.value?.babyId.isNullOrEmpty()){
            noBaby.invoke()
            return
        }
        launch {
            val resp = JaundiceDataRepository.uploadJaundiceData(jaundiceParams.value)
            this@JaundiceMonitorNetViewModel.handleRequestDefaultError(resp){
                // success is only invoked from the block given to handleRequestDefaultError, and
                // never on the noBaby path.
                success.invoke()
            }
        }
    }

    fun getEnableOrder(): EnableOrder? {
        return enableOrder
    }

    fun setEnableOrder(enableOrder: EnableOrder?) {
        this.enableOrder = enableOrder
    }
}
