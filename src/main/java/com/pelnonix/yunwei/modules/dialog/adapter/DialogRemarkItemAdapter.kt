/*
 * Shows each string as a row's expandable text, and shows or hides that row's arrow by the flag at
 * the same index in visibleFlags.
 */
package com.pelnonix.yunwei.modules.dialog.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.DialogItemHighRiskFactorsBinding
import com.chad.library.adapter.base.module.LoadMoreModule

class DialogRemarkItemAdapter :
    BaseQuickAdapter<String, BaseDataBindingHolder<DialogItemHighRiskFactorsBinding>>(R.layout.dialog_item_high_risk_factors),
    LoadMoreModule {
    /**
     * Callers must keep one flag per item, in item order; a missing entry throws when that row
     * binds.
     */
    var visibleFlags: MutableList<Boolean> = ArrayList()

    override fun convert(holder: BaseDataBindingHolder<DialogItemHighRiskFactorsBinding>, item: String) {
        val factors = item
        holder.dataBinding
            ?.apply {
                expandableText.setContent(factors)
                // With one header, layout position 3 gives index 2.
                val index = holder.layoutPosition - headerLayoutCount
                if (visibleFlags[index]) {
                    ivArrow.visibility = View.VISIBLE
                } else {
                    ivArrow.visibility = View.GONE
                }
            }
    }
}
