/*
 * Binds each HospitalData item into a reusable row of the adapter_hospital_select layout.
 * onCreateViewHolder returns a fresh ViewHolder, and onBindView fills it for the given position
 * with the name, address, distance, a flow of labels built by showLabels, and a circular icon
 * loaded through GlideApp.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.home.model.HospitalData
import com.pelnonix.yunwei.home.model.showLabels
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.ui.BGAFlowLayout

class SelectHospitalAdapter(context: Context) : AppAdapter<HospitalData>(context) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_hospital_select) {

        /**
         * Each view is looked up once, on first use, and then reused for every later bind of this
         * holder.
         */
        private val iv_icon by lazy { findViewById<AppCompatImageView>(R.id.iv_icon) }
        private val tv_hospital_name by lazy { findViewById<AppCompatTextView>(R.id.tv_hospital_name) }
        private val tv_hospital_distance by lazy { findViewById<TextView>(R.id.tv_hospital_distance) }
        private val fl_type by lazy { findViewById<BGAFlowLayout>(R.id.fl_type) }
        private val tv_hospital_address by lazy { findViewById<TextView>(R.id.tv_hospital_address) }
        override fun onBindView(position: Int) {
            val data = getItem(position)
            tv_hospital_name?.text = data.name
            // A recycled holder still holds the previous item's labels, so they are cleared before
            // showLabels adds the new ones; the !! throws if the layout has no fl_type.
            fl_type!!.removeAllViews()
            showLabels(context, fl_type, data.signList)
            tv_hospital_address?.text = "地址：" + data.address
            tv_hospital_distance?.text = data.distance
            val img = data.img
            iv_icon?.let {
                // The icon_nopic drawable shows while loading and when loading fails; the image is
                // center-cropped first so that the circle crop fills the view.
                GlideApp.with(context).load(img)
                    .placeholder(R.drawable.icon_nopic).error(R.drawable.icon_nopic)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(it)
            }

        }
    }
}
