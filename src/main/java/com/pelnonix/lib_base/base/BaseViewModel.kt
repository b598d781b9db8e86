/*
 * Shared view model base whose two LiveData fields carry failures that the base activity and
 * fragment observe.
 */
package com.pelnonix.lib_base.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnonix.lib_base.data.bean.ApiResponse

abstract class BaseViewModel : ViewModel() {
    val exception = MutableLiveData<Exception>()
    val errorResponse = MutableLiveData<ApiResponse<*>>()
    abstract fun start()
}
