/*
 * Binds each MonitorItemInfo to a data-binding row that scales in with the default animation. The
 * layout reads the item through the binding's itemInfo variable, and LoadMoreModule lets further
 * pages be appended.
 */
package com.pelnonix.yunwei.modules.fetalHeart.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.FetalItemRecordListBinding
import com.pelnonix.yunwei.modules.fetalHeart.data.MonitorItemInfo
import com.chad.library.adapter.base.module.LoadMoreModule

/**
 * 历史监护记录列表Adapter
 */
class MonitorListAdapter :
    BaseQuickAdapter<MonitorItemInfo, BaseDataBindingHolder<FetalItemRecordListBinding>>(R.layout.fetal_item_record_list),
    LoadMoreModule {
    init {
        setAnimationWithDefault(AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<FetalItemRecordListBinding>, item: MonitorItemInfo) {
        val info = item
        holder.dataBinding
            ?.apply {
                setItemInfo(info)
                // Applies the binding at once, so a recycled row shows this item's values in the
                // current frame rather than the previous item's.
                executePendingBindings()
            }
    }
}
