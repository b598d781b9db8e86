/*
 * Loads the home index info, exposes its fetus growth list through growthFetus, and then calls the
 * caller's success callback.
 */
package com.pelnonix.yunwei.modules.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.home.data.HomeDataRepository
import com.pelnonix.yunwei.modules.home.data.UserMainInfo

// 孕育中模式
class PregnantViewModel : BaseViewModel()  {


    val growthFetus = MutableLiveData<List<UserMainInfo.GrowthFetus>>()
    override fun start() {

    }
    fun getIndexInfo(success: () -> Unit) {
        launch(tryBlock = {
            val res = HomeDataRepository.getIndexInfo()
                handleRequestDefaultError(res) {
                    // A null data gives a null list here, not an empty one.
                    growthFetus.value = it.data?.growthFetusVoList
                    // Called only after growthFetus is set, so the callback can read the new list.
                    success.invoke()
                }
            })
        }
}
