/*
 * Binds each AppFunctionVo to a data-bound icon cell with a scale-in animation. convert only sets
 * the item on the binding and flushes it with executePendingBindings, so the cell shows the new
 * data before it is drawn. When the holder has no binding, convert does nothing.
 */
package com.pelnonix.yunwei.modules.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.HospitalItemIconBinding
import com.pelnonix.yunwei.modules.hospital.data.AppFunctionVo

class HospitaIconAdapter :
    BaseQuickAdapter<AppFunctionVo, BaseDataBindingHolder<HospitalItemIconBinding>>(R.layout.hospital_item_icon) {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<HospitalItemIconBinding>, item: AppFunctionVo) {
        val binding = holder.dataBinding
        val appFunctionVo = item
        binding?.let {
            it.appFunction = appFunctionVo
            it.executePendingBindings()
        }
    }
}
