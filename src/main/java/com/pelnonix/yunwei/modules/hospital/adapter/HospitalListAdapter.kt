/*
 * Binds each HospitalItemInfo to a data-bound hospital row, with a scale-in animation and
 * load-more support, and passes row taps to ItemClickHandler.
 */
package com.pelnonix.yunwei.modules.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.ItemHospitalListBinding
import com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo
import com.chad.library.adapter.base.module.LoadMoreModule
import app.listeners.ItemClickHandler

class HospitalListAdapter :
    BaseQuickAdapter<HospitalItemInfo, BaseDataBindingHolder<ItemHospitalListBinding>>(
        R.layout.item_hospital_list
    ), LoadMoreModule {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemHospitalListBinding>, item: HospitalItemInfo) {
        val binding = holder.dataBinding
        val itemResult = item
        binding?.let {
            it.hospitalInfo = itemResult
            it.executePendingBindings()
            // A tap makes this row's hospital the current one and returns to the main screen.
            it.rootLayout.setOnClickListener(ItemClickHandler(it, this, 4))
        }
    }
}
