/*
 * Binds each RecordJaundiceItem to the my_jaundice_item_record_list row, with a scale-in animation
 * and the library's load-more support.
 */
package com.pelnonix.yunwei.modules.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MyJaundiceItemRecordListBinding
import com.pelnonix.yunwei.modules.my.data.RecordJaundiceItem

class MyJaundiceRecordListAdapter :
    BaseQuickAdapter<RecordJaundiceItem, BaseDataBindingHolder<MyJaundiceItemRecordListBinding>>(R.layout.my_jaundice_item_record_list),
    LoadMoreModule {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MyJaundiceItemRecordListBinding>, item: RecordJaundiceItem) {
        holder.dataBinding?.also { binding ->
            binding.record = item
            binding.executePendingBindings()
        }
    }

}
