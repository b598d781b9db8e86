/*
 * Binds doctor records to list rows: a round avatar, a styled line with name and position, the
 * hospital with its section, and what the doctor is good at. Each row gets its own ViewHolder,
 * which looks up its views lazily on first use. onBindView reads the item at the row's position
 * and fills each view from it.
 */
package com.pelnonix.yunwei.my.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.widget.view.RxTextTool
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.my.model.MyDestroyData

/**
 *    desc   : 我的医生 Adapter
 */

class MyDoctorAdapter(context: Context) :
    AppAdapter<MyDestroyData>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_my_doctor) {
        private val doctorIcon: ImageView? by lazy { findViewById<ImageView>(R.id.doctor_icon) }
        private val doctorName: TextView? by lazy { findViewById<TextView>(R.id.doctor_name) }
        private val doctorHospital: TextView? by lazy { findViewById<TextView>(R.id.doctor_hospital) }
        private val doctorDescribe: TextView? by lazy { findViewById<TextView>(R.id.doctor_describe) }

        override fun onBindView(position: Int) {

            // The avatar load runs even when the item or its avatar is null. Glide then gets a
            // null model and shows icon_nopic, the same drawable used while loading and on
            // failure. CenterCrop fills a square first, then CircleCrop cuts it to a circle.
            doctorIcon?.let {
                it.visibility = View.VISIBLE
                GlideApp.with(context).load(getItem(position)?.avatar)
                    .placeholder(R.drawable.icon_nopic)
                    .error(R.drawable.icon_nopic)
                    .transform(
                        MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(it)
            }

            val data = getItem(position)
            if (data != null) {
                // The name and position share one TextView. The name is in dark gray, then a
                // space, then the position in lighter gray at 0.8 of the text size. Either missing
                // value shows 未知 instead.
                RxTextTool.getBuilder("")
                    .append(data.name ?: "未知", context)
                    .setForegroundColor(Color.parseColor("#4F4F4F"))
                    .append(" ", context)
                    .append(data.position ?: "未知", context)
                    .setForegroundColor(Color.parseColor("#828282"))
                    .setProportion(0.8f)
                    .into(doctorName, context)
                // Two spaces separate hospital and section. A null field prints as the text
                // "null", because the template has no default here.
                doctorHospital?.text = "${data.hospitalName}  ${data.sectionName}"
                // A missing goodAt leaves only the 擅长： prefix.
                doctorDescribe?.text = "擅长：${data.goodAt ?: "" }"
            }
        }
    }
}
