/*
 * ViewModel holding observable order entries and a notice text, plus a plain mutable id; all three
 * outlive configuration changes.
 */
package com.pelnonix.yunwei.vip.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.pelnonix.yunwei.vip.model.VipOrderItem

class VipDetailVM : ViewModel() {
    val itemList = MutableLiveData<List<VipOrderItem>>()
    val notice = MutableLiveData<String>()
    var vipId = 0
}
