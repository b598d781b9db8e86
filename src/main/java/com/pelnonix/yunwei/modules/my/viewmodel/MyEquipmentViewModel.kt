/*
 * Fetches the user's equipment list from MyDataRepository and publishes it through listEquipment;
 * start does nothing, so callers must call getUserEquipmentList to load it.
 */
package com.pelnonix.yunwei.modules.my.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.my.data.Equipment
import com.pelnonix.yunwei.modules.my.data.MyDataRepository

class MyEquipmentViewModel : BaseViewModel() {

    val listEquipment = MutableLiveData<MutableList<Equipment>>()

    override fun start() {
    }

    fun getUserEquipmentList() {
        launchOnlyResult {
            val res = MyDataRepository.getUserEquipmentList()
            handleRequestDefaultError(res) {
                // A null data field sets listEquipment to null, not an empty list, so observers
                // must handle null.
                listEquipment.value = it.data?.toMutableList()
            }
        }
    }

}
