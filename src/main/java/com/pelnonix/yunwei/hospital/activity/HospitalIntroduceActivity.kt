/*
 * Shows a hospital's introduction page. start() packs an image string, name, address and
 * description into intent extras under the companion keys. initView() reads each one back by the
 * same key to fill one image view and three text views. Glide loads the image and shows icon_nopic
 * while loading and if the load fails.
 */
package com.pelnonix.yunwei.hospital.activity

import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.glide.GlideApp

/**
 *    desc   : 医院简介页面
 */
class HospitalIntroduceActivity : AppActivity() {
    /**
     * Each view is looked up once, on first use, and is nullable, so initView() skips any view the
     * layout does not contain.
     */
    private val iv_image: AppCompatImageView? by lazy { findViewById(R.id.iv_image) }
    private val tv_name: AppCompatTextView? by lazy { findViewById(R.id.tv_name) }
    private val tv_address: AppCompatTextView? by lazy { findViewById(R.id.tv_address) }
    private val tv_content: AppCompatTextView? by lazy { findViewById(R.id.tv_content) }

    override fun getLayoutId(): Int = R.layout.activity_hospital_introduce
    override fun initView() {
        // The same icon_nopic drawable serves as both placeholder and error image, so a failed
        // load still leaves a picture.
        iv_image?.let {
            GlideApp.with(this).load(getString(IMG))
                .placeholder(R.drawable.icon_nopic)
                .error(R.drawable.icon_nopic)
                .into(it)
        }
        tv_name?.text = getString(NAME)
        tv_address?.text = getString(ADDRESS)
        tv_content?.text = getString(DESCRIPTION)
    }

    override fun initData() {

    }

    companion object {
        private const val IMG = "img"
        private const val NAME = "name"
        private const val ADDRESS = "address"
        private const val DESCRIPTION = "description"

        /**
         * Any argument may be null; each one is stored under the companion key that initView()
         * later passes to getString.
         */
        fun start(context: AppActivity, img: String?, name: String?, address: String?, description: String?) {
            val intent = Intent(context, HospitalIntroduceActivity::class.java)
            intent.putExtra(IMG, img)
            intent.putExtra(NAME, name)
            intent.putExtra(ADDRESS, address)
            intent.putExtra(DESCRIPTION, description)
            context.startActivity(intent)
        }
    }
}
