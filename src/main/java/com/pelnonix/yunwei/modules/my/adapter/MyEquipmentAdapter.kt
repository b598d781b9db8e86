/*
 * Binds each Equipment record to the my_item_equipment row through its item variable, with a
 * scale-in animation and the library's load-more support.
 */
package com.pelnonix.yunwei.modules.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MyItemEquipmentBinding
import com.pelnonix.yunwei.modules.my.data.Equipment

class MyEquipmentAdapter :
    BaseQuickAdapter<Equipment, BaseDataBindingHolder<MyItemEquipmentBinding>>(R.layout.my_item_equipment),
    LoadMoreModule {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MyItemEquipmentBinding>, item: Equipment) {
        holder.dataBinding?.also { binding ->
            binding.item = item
            // Applies the binding now rather than on the next frame, so a recycled row shows this
            // record before it is drawn.
            binding.executePendingBindings()
        }
    }

}
