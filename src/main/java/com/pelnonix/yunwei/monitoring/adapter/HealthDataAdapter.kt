/*
 * Binds HealthDataBean items to rows that each show an icon and a title. Each holder alternates
 * the icon's right margin by position: even rows get none, and odd rows get back the margin from
 * the layout.
 */
package com.pelnonix.yunwei.monitoring.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.monitoring.bean.HealthDataBean

class HealthDataAdapter(context: Context) : AppAdapter<HealthDataBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<HealthDataBean>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppAdapter<HealthDataBean>.AppViewHolder(R.layout.adapter_health_detail) {
        private val icon: ImageView? by lazy { findViewById(R.id.image_icon) }
        private val title: TextView? by lazy { findViewById(R.id.tv_title) }
        /**
         * Holders are reused, so this lazy value is the only record of the layout's original
         * margin.
         */
        private val defaultRightMargin: Int by lazy { (icon?.layoutParams as? LinearLayout.LayoutParams)?.rightMargin ?: 0 }
        override fun onBindView(position: Int) {
            getItem(position)?.let {
                // Read before the even branch zeroes the margin. If a new holder is first bound at
                // position 0 and this were read afterwards, it would store 0, and odd rows would
                // lose their margin.
                val margin = defaultRightMargin
                if (position % 2 == 0) {
                    val layoutParams = icon?.layoutParams as LinearLayout.LayoutParams
                    layoutParams.rightMargin = 0
                } else {
                    (icon?.layoutParams as? LinearLayout.LayoutParams)?.rightMargin = margin
                }
                icon?.setImageResource(it.img)
                title?.text = it.title
            }
        }

    }
}
