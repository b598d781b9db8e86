/*
 * Binds each CheckReminderInfo to a data-bound reminder row, with a scale-in animation and
 * load-more support. On each bind it sets the item on the binding and flushes it at once. It then
 * shows or hides icon3 based on the item's position and logs that position when logging is
 * switched on. Last, it attaches a click that opens CheckDetailActivity.
 */
package com.pelnonix.yunwei.modules.hospital.adapter

import android.content.Intent
import android.util.Log
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.HospitalItemCheckReminderBinding
import com.pelnonix.yunwei.modules.hospital.data.CheckReminderInfo
import com.pelnonix.yunwei.modules.hospital.ui.CheckDetailActivity
import logging.LogSwitch
import com.chad.library.adapter.base.module.LoadMoreModule

class CheckReminderAdapter :
    BaseQuickAdapter<CheckReminderInfo, BaseDataBindingHolder<HospitalItemCheckReminderBinding>>(
        R.layout.hospital_item_check_reminder
    ), LoadMoreModule {

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(
        holder: BaseDataBindingHolder<HospitalItemCheckReminderBinding>,
        item: CheckReminderInfo
    ) {
        val binding = holder.dataBinding
        val checkReminderInfo = item
        binding?.let {
            it.checkReminderInfo = checkReminderInfo
            it.executePendingBindings()

            // The position is compared against itemCount - 2. With itemCount 6, only the row at
            // position 4 hides icon3, and every other row shows it. Both branches set the
            // visibility because a recycled row keeps whatever visibility it had before.
            val position = getItemPosition(checkReminderInfo)
            if (position == itemCount - 2) {
                it.icon3.visibility = View.GONE
            } else {
                it.icon3.visibility = View.VISIBLE
            }
            val msg = "position $position"
            if (LogSwitch.isEnabled) {
                Log.d("Log", msg)
            }
            setNoRepeatClick(it.rootLayout) { view ->
                if (view == it.rootLayout) {
                    // Items with status 1 do not open the detail page
                    if (checkReminderInfo.status != 1) {
                        // A null status also opens the page, and the Intent carries no extras.
                        context.startActivity(Intent(context, CheckDetailActivity::class.java))
                    }
                }
            }
        }
    }
}
