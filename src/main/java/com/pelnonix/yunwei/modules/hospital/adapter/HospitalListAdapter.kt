package com.pelnonix.yunwei.modules.hospital.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.ItemHospitalListBinding
import com.pelnonix.yunwei.modules.hospital.data.HospitalItemInfo
import app.ui.callbacks.g_2

class HospitalListAdapter :
    BaseQuickAdapter<HospitalItemInfo, BaseDataBindingHolder<ItemHospitalListBinding>>(
        R.layout.item_hospital_list
    ), g_2 {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemHospitalListBinding>, item: HospitalItemInfo) {
        val binding = holder.dataBinding
        val itemResult = item
        binding?.let {
            it.hospitalInfo = itemResult
            it.executePendingBindings()
            // Position is looked up at click time from the currently bound item, so a recycled or
            // moved row reports its present index.
            it.rootLayout.setOnClickListener { view ->
                setOnItemClick(view, getItemPosition(it.hospitalInfo))
            }
        }
    }
}
