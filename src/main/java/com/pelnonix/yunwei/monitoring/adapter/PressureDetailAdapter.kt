/*
 * Binds plain drawable resource ids to rows that hold only an icon. At positions 0, 3, 6 and so
 * on, the icon's right edge is set to 0 before the image is applied.
 */
package com.pelnonix.yunwei.monitoring.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter

class PressureDetailAdapter(context: Context) : AppAdapter<Int>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<Int>.AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder :
        AppAdapter<Int>.AppViewHolder(R.layout.adapter_blood_pressure_detail) {
        private val icon by lazy { findViewById<ImageView>(R.id.image_icon) }
        override fun onBindView(position: Int) {
            getItem(position)?.let {
                if (position % 3 == 0) {
                    icon?.right = 0
                }
                // Each item is itself the resource id shown.
                icon?.setImageResource(it)
            }
        }

    }

}
