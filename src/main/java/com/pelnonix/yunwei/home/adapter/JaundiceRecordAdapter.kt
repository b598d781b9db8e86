/*
 * Binds each DeviceRecordData row into the adapter_jaundice_record layout, showing its date, its
 * average, forehead, cheek and chest readings with labels, and a trend icon and colour. The holder
 * looks its views up lazily and may find them null, so every write to a view is null-safe.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.my.model.DeviceRecordData

class JaundiceRecordAdapter(context: Context) : AppAdapter<DeviceRecordData>(context) {
    /**
     * viewType is ignored, so every row uses the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * The reading is passed as a string, so a reading that prints as 5.2 becomes "5.2 mg/dl", and
     * a null one becomes "null mg/dl" through the string template.
     */
    val amountString = "%s mg/dl"

    inner class ViewHolder : AppAdapter<DeviceRecordData>.AppViewHolder(R.layout.adapter_jaundice_record) {
        private val time: AppCompatTextView? by lazy { findViewById(R.id.tv_time) }
        private val tv_avg_val: TextView? by lazy { findViewById(R.id.tv_avg_val) }

        private val iv_avg_val: ImageView? by lazy { findViewById(R.id.iv_avg_val) }

        private val tv_head_val: TextView? by lazy { findViewById(R.id.tv_head_val) }
        private val tv_face_val: TextView? by lazy { findViewById(R.id.tv_face_val) }
        private val tv_breast_val: TextView? by lazy { findViewById(R.id.tv_breast_val) }


        override fun onBindView(position: Int) {
            time?.text = getItem(position)?.date
            // For example, avgVal 5.2 is shown as "平均值 5.2 mg/dl".
            tv_avg_val?.text = "平均值 ${String.format(amountString, "${getItem(position)?.avgVal}")}"

            tv_head_val?.text = "额头 ${String.format(amountString, "${getItem(position)?.headVal}")}"
            tv_face_val?.text = "脸颊 ${String.format(amountString, "${getItem(position)?.faceVal}")}"
            tv_breast_val?.text = "胸 ${String.format(amountString, "${getItem(position)?.breastVal}")}"

            // trendStatus 1 and -1 show a trend icon with a red or green average; anything else hides the icon
            if (getItem(position)?.trendStatus?.toInt() == 1){
                // Holders are recycled, so each branch sets both the icon's visibility and the
                // text colour. This keeps a reused holder from carrying over the previous row's
                // trend state.
                iv_avg_val?.let {
                    GlideApp.with(context)
                        .load(R.mipmap.property_1off)
                        .into(it)
                }
                iv_avg_val?.visibility = View.VISIBLE
                tv_avg_val?.setTextColor(resources.getColor(R.color.red))
            }else if (getItem(position)?.trendStatus?.toInt() == -1){
                iv_avg_val?.let {
                    GlideApp.with(context)
                        .load(R.mipmap.property_1on)
                        .into(it)
                }
                iv_avg_val?.visibility = View.VISIBLE
                tv_avg_val?.setTextColor(resources.getColor(R.color.green))
            }else{
                // For null or unknown trendStatus, the icon is hidden and the average falls back
                // to gray.
                iv_avg_val?.visibility = View.GONE
                tv_avg_val?.setTextColor(resources.getColor(R.color.gray3))
            }
        }
    }

}
