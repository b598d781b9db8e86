/*
 * Sets up an empty-state row with four text views, and tapping each one opens a different screen.
 * One handler serves all four views and picks the destination by which view was clicked. tv_foetus
 * starts BleDeviceListActivity2 with a plain Intent, while the other three use starter functions
 * on their target activities.
 */
package com.pelnonix.yunwei.modules.home.viewholder

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceBleDeviceListActivity
import com.pelnonix.yunwei.modules.mall.ui.GoodsListActivity

class ShopEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    init {
        val tvFoetus: TextView = view.findViewById(R.id.tv_foetus)

        val tvFoetusIn: TextView = view.findViewById(R.id.tv_foetus_in)

        val tvJaundice: TextView = view.findViewById(R.id.tv_jaundice)

        val tvShop: TextView = view.findViewById(R.id.tv_shop)

        val views = arrayOf<View>(
            tvFoetus, tvFoetusIn, tvJaundice, tvShop
        )
        setNoRepeatClick(*views) {
            when (it) {
                tvFoetus -> {
                    view.context.startActivity(
                        Intent(
                            view.context, BleDeviceListActivity2::class.java
                        )
                    )
                }
                // Opens the same activity as tv_foetus, but through its hospital starter rather
                // than a bare Intent.
                tvFoetusIn -> {
                    BleDeviceListActivity2.startFromHospital(view.context)
                }
                tvJaundice -> {
                    JaundiceBleDeviceListActivity.launch(view.context)
                }
                tvShop -> {
                    GoodsListActivity.start(view.context)
                }
            }
        }
    }
}
