package com.pelnonix.yunwei.notification.adapter

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.notification.model.SystemListApi
import com.pelnonix.yunwei.ui.HtmlImageGetter

class SystemMessageAdapter(context: Context) : AppAdapter<SystemListApi.Data>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_system_message) {
        private var htmlImageGetter: HtmlImageGetter? = null
        /**
         * Views are looked up once per holder, on first use.
         */
        private val tvTime: TextView? by lazy { findViewById(R.id.tv_time) }
        private val dtTitle: TextView? by lazy { findViewById(R.id.dt_title) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val ivHit: ImageView? by lazy { findViewById(R.id.iv_hit) }

        override fun onBindView(position: Int) {
            // A null item leaves the recycled row showing its previous values.
            getItem(position)?.run {
                tvTime?.text = createTime
                dtTitle?.text = title
                // The adapter's context must be an Activity, or this cast throws. A new getter per
                // bind ties loaded images to this row's tvContent.
                htmlImageGetter = HtmlImageGetter(context as Activity, tvContent)
                // Content is parsed as HTML; img tags go through the getter.
                tvContent?.text = Html.fromHtml(content, htmlImageGetter, null)
                // Unread messages show the hint marker
                if (readStatus == 0) ivHit?.visibility = View.VISIBLE else ivHit?.visibility = View.GONE
            }
        }
    }
}
