/*
 * Holds the fields of a pregnancy profile form and sends them to the repository as one request.
 * The form's fields feed a computed flag that decides when the experience button is shown.
 * addPregnant reads every field, builds the request, then saves the pregnancy status to user
 * config and calls back once the request passes error handling.
 */
package com.pelnonix.yunwei.modules.file.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.pelnonix.lib_base.base.BaseViewModel
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.handleRequestDefaultError
import com.pelnonix.lib_base.ext.launch
import com.pelnonix.yunwei.modules.file.data.FileDataRepository
import com.pelnonix.yunwei.modules.file.data.RequestPregnantState

class CompleteFileViewModel : BaseViewModel() {

    val childbirthDate = ObservableField("")   //分娩日期
    val realName = ObservableField("")         //姓名
    val frontHeight = ObservableField<Int>()   //孕前身高
    val frontHeightText = ObservableField<String>()
    val frontWeight = ObservableField<Float>() //孕前体重
    val frontWeightText = ObservableField<String>()
    val babyNum = ObservableField<Int>()       //宝宝个数
    val babyNumText = ObservableField<String>()

    /**
     * Status 1 is the only value that also requires a childbirth date and a baby count. Any other
     * value, null included, needs only the name, height and weight.
     */
    var choosePregnantState = ObservableField<Int>()

    //计算体验按钮是否可见
    val experienceBtnIsVisibility = object : ObservableBoolean(
        childbirthDate,
        realName,
        frontHeight,
        frontWeight,
        babyNum,
        choosePregnantState
    ) {
        // Recomputed whenever any listed dependency changes. The *Text fields are not
        // dependencies. Example: status 2, name "A", height 160, weight 50 gives true with no date
        // or baby count. Status 1 with the same values stays false until a non-blank date and a
        // baby count are set.
        override fun get(): Boolean {
            return if (!childbirthDate.get()?.trim().isNullOrEmpty() && !realName.get()
                    .isNullOrEmpty()
                && frontHeight.get() != null && frontWeight.get() != null && babyNum.get() != null
                && choosePregnantState.get() == 1
            ) {
                true
            } else !realName.get().isNullOrEmpty() && frontHeight.get() != null && frontWeight.get() != null && choosePregnantState.get() != 1
        }
    }

    /**
     * 添加孕期信息
     */
    fun addPregnant(success: () -> Unit) {
        // Field values are captured here, at call time, before the coroutine starts.
        val bean = RequestPregnantState(
            babies = babyNum.get(),
            childbirthDate = childbirthDate.get(),
            frontHeight = frontHeight.get(),
            frontWeight = frontWeight.get(),
            realName = realName.get(),
            pregnantStatus = choosePregnantState.get()
        )
        launch {
            val response = FileDataRepository.addPregnant(bean)
            handleRequestDefaultError(response) {
                // Reads the status again inside the coroutine, so a change made during the request
                // is what gets saved.
                UserConfig.setPregnantStatus(choosePregnantState.get().toString())
                success()
            }
        }
    }

    override fun start() {

    }
}
