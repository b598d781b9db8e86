/*
 * Fills each comment row with the reviewer's name, a circle-cropped avatar, the date, the text, a
 * star grade and a nested horizontal-style image list backed by VipCommentImageAdapter. The colour
 * of the filled stars depends on the user's pregnant status, which is read once and shared by
 * every row. Tapping any image opens ImagePreviewActivity with that comment's full image list.
 * Each holder keeps its own image adapter and swaps in new data on every bind.
 */
package com.pelnonix.yunwei.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.BaseAdapter
import com.hjq.widget.view.SimpleRatingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppAdapter
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.ui.activity.ImagePreviewActivity
import com.pelnonix.yunwei.vip.model.VipCommentApi

class VipCommentAdapter(context: Context) : AppAdapter<VipCommentApi.Item>(context) {

    /**
     * Lazy, so the status is read on the first bind and then cached for the life of this adapter.
     * A status change made later only shows up in a newly created adapter.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.adapter_vip_comment) {

        private val textNameView by lazy { findViewById<TextView>(R.id.text_name) }
        private val icon by lazy { findViewById<ImageView>(R.id.icon) }
        private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }
        private val tv_content by lazy { findViewById<TextView>(R.id.tv_content) }
        private val sb_star by lazy { findViewById<SimpleRatingBar>(R.id.sb_star) }
        private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }

        /**
         * One image adapter per holder, reused when the holder is recycled. onBindView replaces
         * its data on each bind rather than building a new adapter.
         */
        private val imageAdapter by lazy { VipCommentImageAdapter(context) }

        override fun onBindView(position: Int) {
            getItem(position)?.apply {
                textNameView?.text = this.userName
                // Both placeholder and error fall back to icon_nopic. CenterCrop runs before
                // CircleCrop, so a non-square avatar is first cropped to fill the view and then
                // clipped to a circle.
                icon?.let {
                    GlideApp.with(context)
                        .load(this.userAvatar)
                        .placeholder(R.drawable.icon_nopic)
                        .error(R.drawable.icon_nopic)
                        .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                        .into(it)
                }
                tv_time?.text = this.date
                tv_content?.text = this.content
                // star is converted to a float for the bar, so a value of 4 is shown as 4.0.
                sb_star?.setGrade(this.star.toFloat())
                sb_star?.isEnabled = false

                // The listener is replaced on every bind and captures the current item through
                // this@apply. A recycled holder therefore previews the images of the item it now
                // shows, not those of its earlier item. The clicked position is not passed on.
                imageAdapter.onItemClickListener = object : BaseAdapter.OnItemClickListener {
                    override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                        this@apply.imgs?.let {
                            // A null or empty image list opens no preview.
                            if (it.isNotEmpty()) {
                                ImagePreviewActivity.start(context, it.toMutableList())
                            }
                        }
                    }

                }

                recyclerView?.adapter = imageAdapter
                imageAdapter.setData(this.imgs?.toMutableList())

                // 0 selects the blue fill, 2 selects the green fill, and any other value
                // (including 1) selects the default fill. The off and half drawables are the same
                // in every branch.
                when (pregnantStatus) {
                    0 -> {
                        sb_star?.setRatingDrawable(
                            R.drawable.rating_star_off_ic_14,
                            R.drawable.rating_star_half_ic_14,
                            R.drawable.rating_star_fill_blue_ic_14
                        )
                    }
                    2 -> {
                        sb_star?.setRatingDrawable(
                            R.drawable.rating_star_off_ic_14,
                            R.drawable.rating_star_half_ic_14,
                            R.drawable.rating_star_fill_green_ic_14
                        )
                    }

                    else -> {
                        sb_star?.setRatingDrawable(
                            R.drawable.rating_star_off_ic_14,
                            R.drawable.rating_star_half_ic_14,
                            R.drawable.rating_star_fill_ic_14
                        )
                    }
                }
            }
        }
    }

}
