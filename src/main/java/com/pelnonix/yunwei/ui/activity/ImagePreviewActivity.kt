/*
 * Pages through a list of image strings passed in the start intent. initData reads the list, hands
 * it to PreviewAdapter, and keeps the indicator in step with the selected page. Each page's view
 * holder loads its string with Glide into the page's ImageView, and a tap on it finishes the
 * activity.
 */
package com.pelnonix.yunwei.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppAdapter

/**
 * 查看大图: the images (file paths or addresses) one to a page, with "n/total"; a tap closes it.
 */
class ImagePreviewActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_IMAGE_LIST = "imageList"

        fun start(context: Context, urls: List<String>) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            // Copied into an ArrayList, the type that putStringArrayListExtra takes.
            intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, ArrayList(urls))
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager2? by lazy { findViewById(R.id.vp_image_preview) }
    private val indicatorView: TextView? by lazy { findViewById(R.id.tv_image_preview_indicator) }

    override fun getLayoutId(): Int {
        return R.layout.image_preview_activity
    }

    override fun initView() {}

    override fun initData() {
        // A missing extra gives an empty list and so an empty pager.
        val images = intent.getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST) ?: ArrayList()
        val adapter = PreviewAdapter(this)
        adapter.setData(images)
        viewPager?.adapter = adapter
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // position counts from 0, so the third of five images shows "3/5".
                indicatorView?.text = "${position + 1}/${images.size}"
            }
        })
        // Sets the first label directly, and an empty list shows nothing instead of "1/0".
        indicatorView?.text = if (images.isEmpty()) "" else "1/${images.size}"
    }

    /**
     * Inner class, so its view holders can reach the activity for Glide and finish.
     */
    private inner class PreviewAdapter(context: Context) : AppAdapter<String>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppAdapter<String>.AppViewHolder {
            return ViewHolder()
        }

        inner class ViewHolder : AppAdapter<String>.AppViewHolder(R.layout.image_preview_item) {
            private val imageView: ImageView? by lazy { findViewById(R.id.iv_image_preview) }

            override fun onBindView(position: Int) {
                imageView?.let {
                    // Glide with the activity ties the load to this activity's lifecycle.
                    Glide.with(this@ImagePreviewActivity).load(getItem(position)).into(it)
                    // Set again on each bind; a tap on any page closes the whole preview.
                    it.setOnClickListener { finish() }
                }
            }
        }
    }
}
