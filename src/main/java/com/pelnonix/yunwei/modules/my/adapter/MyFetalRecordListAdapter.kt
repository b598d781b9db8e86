/*
 * Binds each RecordMonitorItem to the my_fetal_item_record_list row through its item variable,
 * with a scale-in animation and the library's load-more support.
 */
package com.pelnonix.yunwei.modules.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MyFetalItemRecordListBinding
import com.pelnonix.yunwei.modules.my.data.RecordMonitorItem

class MyFetalRecordListAdapter :
    BaseQuickAdapter<RecordMonitorItem, BaseDataBindingHolder<MyFetalItemRecordListBinding>>(R.layout.my_fetal_item_record_list),
    LoadMoreModule {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MyFetalItemRecordListBinding>, item: RecordMonitorItem) {
        holder.dataBinding?.also { binding ->
            binding.item = item
            // Pushes the bound values onto the views immediately, so the row has its final content
            // before RecyclerView measures and draws it.
            binding.executePendingBindings()
        }
    }

}
