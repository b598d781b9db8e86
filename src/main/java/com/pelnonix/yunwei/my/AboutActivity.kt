/*
 * Shows a circular logo and three text links. initView registers the three text views for clicks,
 * initData loads the logo into the image view, and onClick opens AgreementActivity with a
 * different integer code for each link.
 */
package com.pelnonix.yunwei.my

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.login.AgreementActivity
import com.pelnonix.yunwei.http.glide.GlideApp

class AboutActivity : AppActivity() {
    /**
     * Views are looked up on first access, so they must not be read before the layout from
     * getLayoutId is in place.
     */
    private val iv_image: ImageView by lazy { findViewById(R.id.iv_image) }
    private val tv_user_agreement: TextView by lazy { findViewById(R.id.tv_user_agreement) }
    private val tv_pri_agreement: TextView by lazy { findViewById(R.id.tv_pri_agreement) }
    private val tv_about: TextView by lazy { findViewById(R.id.tv_about) }

    override fun getLayoutId() = R.layout.about_activity

    override fun initView() {
        // 设置点击监听
        setOnClickListener(tv_user_agreement, tv_pri_agreement, tv_about)
    }

    override fun initData() {
        iv_image?.let {
            // The logo is center-cropped and then clipped to a circle, in that order; the
            // placeholder image shows while loading and on error.
            GlideApp.with(this)
                .load(R.drawable.logo)
                .placeholder(R.drawable.icon_nopic)
                .error(R.drawable.icon_nopic)
                .transform(MultiTransformation<Bitmap?>(CenterCrop(), CircleCrop()))
                .into(it)
        }

    }

    override fun onClick(view: View) {
        super.onClick(view)
        // Views are compared by identity; a tap on any other view gets only the base handling.
        when {
            tv_user_agreement === view -> {
                AgreementActivity.start(this, 1)
            }
            tv_pri_agreement === view -> {
                AgreementActivity.start(this, 2)
            }
            tv_about === view -> {
                AgreementActivity.start(this, 4)
            }
        }

    }
}
