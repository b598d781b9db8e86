/*
 * Fills rows of a feedback list with each entry's creation time, title and content, using the
 * system message row layout. Each row's ViewHolder looks up its views lazily. onBindView copies
 * the item at its position straight into them.
 */
package com.pelnonix.yunwei.my.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.my.model.FeedbackListApi

/**
 *    desc   : 意见反馈 Adapter
 */

class UserFeedbackAdapter(context: Context) :
    AppAdapter<FeedbackListApi.Data>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_system_message) {

        private val tvTime: TextView? by lazy { findViewById(R.id.tv_time) as TextView? }
        private val dtTitle: TextView? by lazy { findViewById(R.id.dt_title) as TextView? }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) as TextView? }
        private val ivHit: ImageView? by lazy { findViewById(R.id.iv_hit) as ImageView? }

        override fun onBindView(position: Int) {
            val data = getItem(position)
            if (data != null) {
                tvTime?.text = data.createTime
                dtTitle?.text = data.title
                tvContent?.text = data.content
                // The hit icon is hidden on every bound feedback row. A null item skips this
                // block, so a recycled row keeps all four views as they were.
                ivHit?.visibility = View.GONE
            }
        }
    }
}
