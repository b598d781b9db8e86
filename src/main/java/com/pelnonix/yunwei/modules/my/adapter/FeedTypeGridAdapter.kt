/*
 * Shows feedback type labels from BabyDiseaseDict entries and highlights the one at
 * selectedPosition with white text on the selected background. No click handling is done here, so
 * the host must set selectedPosition and refresh the adapter for the highlight to move.
 */
package com.pelnonix.yunwei.modules.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MyItemFeedbackTypeBinding
import com.pelnonix.yunwei.modules.my.data.BabyDiseaseDict

class FeedTypeGridAdapter :
    BaseQuickAdapter<BabyDiseaseDict.DictBean, BaseDataBindingHolder<MyItemFeedbackTypeBinding>>(R.layout.my_item_feedback_type),
    LoadMoreModule {

    /**
     * -1 highlights nothing because positions start at 0.
     */
    var selectedPosition = -1

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MyItemFeedbackTypeBinding>, item: BabyDiseaseDict.DictBean) {
        holder.dataBinding?.also { b ->
            b.tvType.text = item.value
            val position = getItemPosition(item)
            if (selectedPosition == position) {
                // setTextAppearance(int) needs API 23 or later.
                b.tvType.setTextAppearance(R.style.white14)
                b.tvType.setBackgroundResource(R.drawable.shape_feedback_type_selected)
            } else {
                b.tvType.setTextAppearance(R.style.black2_14)
                b.tvType.setBackgroundResource(R.drawable.shape_feedback_type_normal)
            }
        }
    }

}
