/*
 * Renders a list of jaundice readings as rows. Each row shows the average, forehead, cheek and
 * chest values in mg/dl, and the average line shows an icon and colour picked by the record's
 * trend status. Each holder looks up its views lazily the first time they are used, and onBindView
 * rereads the item at the given position for every field.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.my.model.DeviceRecordData

class JaundiceRecordDetailAdapter(context: Context) : AppAdapter<DeviceRecordData>(context){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<DeviceRecordData>.AppViewHolder(R.layout.adapter_jaundice_record_text) {

        private val tv_avg_val: TextView? by lazy { findViewById(R.id.tv_avg_val) }
        private val iv_avg_val: ImageView? by lazy { findViewById(R.id.iv_avg_val) }
        private val tv_head_val: TextView? by lazy { findViewById(R.id.tv_head_val) }
        private val tv_face_val: TextView? by lazy { findViewById(R.id.tv_face_val) }
        private val tv_breast_val: TextView? by lazy { findViewById(R.id.tv_breast_val) }

        override fun onBindView(position: Int) {

            // The template is filled only when the view exists, with the value's toString(): for
            // example, an avgVal of 5.2 gives "5.2 mg/dl", so the row reads "平均值 5.2 mg/dl".
            val format = tv_avg_val?.let {
                String.format(amountString, getItem(position)?.avgVal.toString())
            }
            tv_avg_val?.text = "平均值 $format"
            val format1 = tv_head_val?.let {
                String.format(amountString, getItem(position)?.headVal.toString())
            }
            tv_head_val?.text = "额头 $format1"

            val format2 = tv_face_val?.let {
                String.format(amountString, getItem(position)?.faceVal.toString())
            }
            tv_face_val?.text = "脸颊 $format2"

            val format3 = tv_breast_val?.let {
                String.format(amountString, getItem(position)?.breastVal.toString())
            }
            tv_breast_val?.text = "胸 $format3"

            // A trend status of 1 shows the property_1off icon with red text, and -1 shows
            // property_1on with green text; the icon is reloaded through Glide on every bind.
            if (getItem(position)?.trendStatus?.toInt() == 1) {
                iv_avg_val?.let { GlideApp.with(context).load(R.mipmap.property_1off).into(it) }
                iv_avg_val?.visibility = View.VISIBLE
                tv_avg_val?.setTextColor(resources.getColor(R.color.red))
            } else if (getItem(position)?.trendStatus?.toInt() == -1) {
                iv_avg_val?.let { GlideApp.with(context).load(R.mipmap.property_1on).into(it) }
                iv_avg_val?.visibility = View.VISIBLE
                tv_avg_val?.setTextColor(resources.getColor(R.color.green))
            } else {
                iv_avg_val?.visibility = View.GONE
                tv_avg_val?.setTextColor(resources.getColor(R.color.gray3))
            }

        }
    }

    /**
     * Shared format template for all four values, where %s takes the value's string form; it is
     * read only at bind time, after construction has finished.
     */
    val amountString: String = "%s mg/dl"
}
