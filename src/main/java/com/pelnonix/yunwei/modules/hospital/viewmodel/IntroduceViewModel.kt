/*
 * Loads one hospital's details by id and exposes them as observable fields for the detail screen's
 * data binding. getHospitalByIdForApp checks the id, then fetches through HospitalDataRepository
 * inside launchOnlyResult. On a handled response it copies each value into the fields, turning the
 * numeric level into a label with getHospitalLevel, and then calls success.
 */
package com.pelnonix.yunwei.modules.hospital.viewmodel

import androidx.databinding.ObservableField
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.lib_base.ext.launchOnlyResult
import com.pelnonix.yunwei.modules.hospital.data.HospitalDataRepository
import com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo

class IntroduceViewModel : BaseViewModel() {

    var imgUrl = ObservableField("")
    var hospitalName = ObservableField("")
    val hospitalLevel = ObservableField("")
    val hospitalAddress = ObservableField("")
    val hospitalDescription = ObservableField("")

    /**
     * A null or empty id calls failed at once and sends no request; in this method, failed is
     * invoked only on that path.
     */
    fun getHospitalByIdForApp(id:String?,success: () -> Unit = { },failed: () -> Unit = { }){
        if (id.isNullOrEmpty()){
            failed.invoke()
            return
        }
        launchOnlyResult {
            val response = HospitalDataRepository.getHospitalByIdForApp(id)
            handleRequestDefaultError(response) { result ->
                val info: HospitalItemInfo? = result.data
                // If result.data is null, each safe call yields null, so every field is set to
                // null and success still runs.
                imgUrl.set(info?.imgUrl)
                hospitalName.set(info?.hospitalName)
                hospitalLevel.set(getHospitalLevel(info?.hospitalLevel))
                hospitalAddress.set(info?.address)
                hospitalDescription.set(info?.description)
                success()
            }
        }
    }

    /**
     * Only 1, 2 and 3 have labels; any other number, or null, gives null. For example, 3 returns
     * the third label.
     */
    fun getHospitalLevel(integer: Int?): String? {
        return when (integer) {
            1 -> "一级甲等"
            2 -> "二级甲等"
            3 -> "三级甲等"
            else -> null
        }
    }

    override fun start() {
    }
}
