/*
 * Renders baby records whose rows show a sex icon and bound fields, with editMode switching
 * between two behaviours. In edit mode, a tap stores that row's position in selectedPosition and
 * redraws every row so only that row shows the check icon. The row whose id equals selectedBabyId
 * also gets the current marker. Outside edit mode, a tap opens MyBabyFileActivity for that record.
 * The host sets these fields and must refresh the adapter for the change to show.
 */
package com.pelnonix.yunwei.modules.my.adapter

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.databinding.MyItemBabyBinding
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.my.ui.MyBabyFileActivity

class BabyListAdapter :
    BaseQuickAdapter<BabyItem, BaseDataBindingHolder<MyItemBabyBinding>>(R.layout.my_item_baby),
    LoadMoreModule {

    var editMode = false
    /**
     * -1 matches no row because item positions start at 0, so no check icon is lit until a row is
     * tapped.
     */
    var selectedPosition = -1
    var selectedBabyId: String? = null

    init {
        setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn)
    }

    override fun convert(holder: BaseDataBindingHolder<MyItemBabyBinding>, item: BabyItem) {
        holder.dataBinding?.also { b ->
            b.item = item
            b.executePendingBindings()
            when {
                // babySex values other than 1 and 0 leave ivSex as it was.
                item.babySex == 1 -> b.ivSex.setImageResource(R.mipmap.boy)
                item.babySex == 0 -> b.ivSex.setImageResource(R.mipmap.girl)
            }
            if (editMode) {
                b.ivSelect.visibility = View.VISIBLE
                when (getItemPosition(item)) {
                    selectedPosition -> b.ivSelect.setImageResource(R.mipmap.check)
                    else -> b.ivSelect.setImageResource(R.mipmap.not_checked)
                }

                // Marks the baby that is currently chosen
                b.ivCurrent.visibility = View.GONE
                if (item.id == selectedBabyId) {
                    b.ivCurrent.visibility = View.VISIBLE
                }
            } else {
                b.ivSelect.visibility = View.GONE
                b.ivCurrent.visibility = View.GONE
            }
            setNoRepeatClick(b.clBaby) {
                if (it == b.clBaby) {
                    val position = getItemPosition(item)
                    if (editMode) {
                        selectedPosition = position
                        // Redraws all rows rather than just this one, so the previously checked
                        // row switches back to not_checked.
                        notifyDataSetChanged()
                    } else {
                        // Requires the adapter's context to be an AppCompatActivity; the result
                        // for request code 10 comes back to that activity.
                        val activity = context as AppCompatActivity
                        val intent = Intent(activity, MyBabyFileActivity::class.java)
                        intent.putExtra("baby_item", item)
                        activity.startActivityForResult(intent, 10)
                    }
                }
            }
        }
    }

}
