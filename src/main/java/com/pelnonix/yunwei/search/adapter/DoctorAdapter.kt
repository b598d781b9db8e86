/*
 * Shows doctor entries (MyDestroyData) as search rows: a round avatar, a two-colour name and
 * position line, hospital and section, speciality, and an ask button. The button's text, colour
 * and background depend on the doctor's workStatus. When the doctor is working, they also depend
 * on the current user's pregnancy status, which is read from UserManager once for each adapter.
 * Each row gets a new ViewHolder whose views are found lazily, and onBindView fills them from
 * getItem(position).
 */
package com.pelnonix.yunwei.search.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.view.RxTextTool
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.MyDestroyData

final class DoctorAdapter(context: Context) : AppAdapter<MyDestroyData>(context) {

    inner class ViewHolder :
        AppAdapter<MyDestroyData>.AppViewHolder(R.layout.adapter_search_doctor) {

        private val doctorIcon: ImageView? by lazy { findViewById<ImageView>(R.id.doctor_icon) }
        private val doctorName: TextView? by lazy { findViewById<TextView>(R.id.doctor_name) }
        private val doctorHospital: TextView? by lazy { findViewById<TextView>(R.id.doctor_hospital) }
        private val doctorDescribe: TextView? by lazy { findViewById<TextView>(R.id.doctor_describe) }
        private val askButton: ShapeTextView? by lazy { findViewById<ShapeTextView>(R.id.tv_ask_doctor) }

        override fun onBindView(position: Int) {
            // The avatar is set visible on every bind. MultiTransformation runs CenterCrop first,
            // so the image fills a square, then CircleCrop, which clips it to a circle.
            doctorIcon?.run {
                visibility = View.VISIBLE
                GlideApp.with(this@DoctorAdapter.context)
                    .load(getItem(position)?.avatar)
                    .placeholder(R.drawable.icon_nopic)
                    .error(R.drawable.icon_nopic)
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(this)
            }
            // Inside this block the item is the receiver, so bare names such as name and
            // hospitalName are its fields. Its own position field hides the bind parameter, which
            // is why the code below writes this.position.
            getItem(position)?.run {

                // Builds one styled text: the name in dark grey, a space, then the position in
                // lighter grey and scaled to 0.75. "未知" stands in for a missing name or position.
                RxTextTool.getBuilder("")
                    .append(name ?: "未知", context).setForegroundColor(Color.parseColor("#4F4F4F"))
                    .append(" ", context)
                    .append(this.position ?: "未知", context).setForegroundColor(Color.parseColor("#828282"))
                    .setProportion(0.75f)
                    .into(doctorName, context)

                doctorHospital?.run {
                    text = hospitalName + "  " + sectionName
                }

                doctorDescribe?.run {
                    // A missing goodAt leaves only the prefix, with nothing after it.
                    text = "擅长：${getItem(position)?.goodAt ?: ""}"
                }

                // Rows are recycled, so both branches set text, colour and background, and nothing
                // carries over from an earlier item. Only workStatus 0 gives the resting look; any
                // other value, null included, gives the ask label in white.
                if (this.workStatus == 0) {
                    askButton?.text = "休息中"
                    askButton?.setTextColor(Color.parseColor("#BDBDBD"))
                    askButton?.background =
                        getDrawable(R.drawable.layout_view_bg_light_gray)
                } else {
                    askButton?.text = "问医生"
                    askButton?.setTextColor(Color.parseColor("#FFFFFF"))
                    val status = pregnantStatus

                    // A status of 0 picks layout_view_bg_blue and 2 picks layout_view_bg_lvse. A
                    // status of 1, any other value, or null picks layout_view_bg_zise.
                    when (status) {
                        0 -> {
                            askButton?.setBackgroundResource(R.drawable.layout_view_bg_blue)
                        }
                        1 -> {
                            askButton?.setBackgroundResource(R.drawable.layout_view_bg_zise)
                        }
                        2 -> {
                            askButton?.setBackgroundResource(R.drawable.layout_view_bg_lvse)
                        }
                        else -> {
                            askButton?.setBackgroundResource(R.drawable.layout_view_bg_zise)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    // 妊娠状态
    private val pregnantStatus: Int? by lazy {
        // Read on the first bind that reaches the working branch, then kept for the adapter's
        // lifetime, so later changes in UserManager do not show in this adapter.
        UserManager.getUserPregnantStatus()
    }
}
