/*
 * Collects a written review for a VIP order, up to three photos, three star ratings and an
 * anonymous flag, then posts them in one request. The image adapter's first item is the
 * placeholder "default_image_str", added in initData. Tapping it opens the picker. Tapping any
 * other item previews every image after index 0. On submit, any picked images are uploaded one at
 * a time inside a coroutine, and their results are joined with commas before submitComment posts
 * the review. The order id comes from the intent extra written by start. Button, checkbox and star
 * colours are chosen by showUi from the user status value.
 */
package com.pelnonix.yunwei.vip

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.SimpleRatingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.my.adapter.FeedbackImageAdapter
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.setHitSize
import com.pelnonix.yunwei.uploadImageHttp
import com.pelnonix.yunwei.ui.activity.ImagePreviewActivity
import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import com.pelnonix.yunwei.vip.model.SubmitCommentVipOrderApi
import com.pelnonix.yunwei.vip.model.VipOrderData

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call

class VipOrderCommentActivity : AppActivity() {

    private val et_comment by lazy { findViewById<EditText>(R.id.et_comment) }
    private val tv_text_length by lazy { findViewById<TextView>(R.id.tv_text_length) }
    private val rc_image by lazy { findViewById<RecyclerView>(R.id.rc_image) }
    private val sb_fuwu by lazy { findViewById<SimpleRatingBar>(R.id.sb_fuwu) }
    private val sb_huangjing by lazy { findViewById<SimpleRatingBar>(R.id.sb_huangjing) }
    private val sb_zongping by lazy { findViewById<SimpleRatingBar>(R.id.sb_zongping) }
    private val cb_niming by lazy { findViewById<CheckBox>(R.id.cb_niming) }
    private val btn_sub by lazy { findViewById<Button>(R.id.btn_sub) }
    private val imageCommentAdapter by lazy { FeedbackImageAdapter(this) }
    /**
     * Read once on first use; showUi matches only 0, 1 and 2, so any other value leaves the
     * layout's own colours and drawables.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_order_comment
    }

    override fun initView() {
        setOnClickListener(btn_sub)
        et_comment?.setHitSize("拍几张照片呗，让更多小伙伴了解我吧", 16)
        et_comment?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 300, e.g. 12 typed characters display
                // "(12/300)".
                tv_text_length?.text = "(${s?.length ?: 0}/300)"
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        imageCommentAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
            // 如果等于默认的图片
            if (imageCommentAdapter?.getItem(position) == "default_image_str") {
                checkPermissions {
                    val eventCount = imageCommentAdapter!!.data
                    // The count includes the placeholder, so below 4 means at most 3 real photos;
                    // with the placeholder plus 3 photos the size is 4 and the toast is shown
                    // instead.
                    if (eventCount.size < 4) {
                        ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                // Only the first selected path is added per pick.
                                val file = File(data[0])
                                imageCommentAdapter?.addItem(file.path)
                            }
                        })
                    } else {
                        toast("最多上传3张")
                    }
                }
            } else {
                // Falls back to 1 when the adapter data is null, which skips the preview.
                val size = imageCommentAdapter?.data?.size ?: 1
                if (size > 1) {
                    // Index 1 onward drops the placeholder; the preview always receives all real
                    // images, whichever one was tapped.
                    val subList = imageCommentAdapter!!.data.subList(1, size)
                    ImagePreviewActivity.start(this, subList)
                }
            }
        }
        imageCommentAdapter?.setOnChildClickListener(R.id.iv_delete, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
                // Removes by adapter position, so the image order and the comma order of later
                // uploads follow the remaining list.
                imageCommentAdapter?.removeItem(position)
            }
        })
        rc_image?.adapter = imageCommentAdapter
    }

    override fun initData() {
        showUi()
        // Other code depends on this item being first: the sublist from 1 in the preview, the size
        // checks against 1 and the limit of 4.
        imageCommentAdapter?.addItem("default_image_str")
    }

    private fun showUi() {
        // Each branch sets the same five views, differing only in the colour and drawable set.
        when (pregnantStatus) {
            0 -> {
                btn_sub?.setBackgroundColor(resources.getColor(R.color.kejs))
                cb_niming?.setButtonDrawable(R.drawable.checkbox_selector_blue)
                sb_fuwu?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_blue_ic
                )
                sb_huangjing?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_blue_ic
                )
                sb_zongping?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_blue_ic
                )
            }
            1 -> {
                btn_sub?.setBackgroundColor(resources.getColor(R.color.zise))
                cb_niming?.setButtonDrawable(R.drawable.checkbox_big_selector)
                sb_fuwu?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_ic
                )
                sb_huangjing?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_ic
                )
                sb_zongping?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_ic
                )
            }
            2 -> {
                btn_sub?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                cb_niming?.setButtonDrawable(R.drawable.checkbox_selector_green)
                sb_fuwu?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_green_ic
                )
                sb_huangjing?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_green_ic
                )
                sb_zongping?.setRatingDrawable(
                    R.drawable.rating_star_off_ic,
                    R.drawable.rating_star_half_ic,
                    R.drawable.rating_star_fill_green_ic
                )
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            btn_sub -> {
                // Only a fully empty comment is rejected; whitespace-only text passes.
                if (et_comment?.text.toString().isEmpty()) {
                    toast("请输入评论内容！")
                    return
                }
                val images = imageCommentAdapter?.data
                if (images != null) {
                    // Above 1 means at least one real photo besides the placeholder. Otherwise the
                    // review is posted with an empty image string.
                    if (images.size > 1) {
                        // Everything inside uploadImages, including the dialog calls and
                        // submitComment, runs within this IO-dispatched coroutine.
                        lifecycleScope.launch(Dispatchers.IO) {
                            uploadImages(images)
                        }
                    } else {
                        submitComment("")
                    }
                }
            }
        }
    }

    /**
     * Each upload is awaited in turn, so the joined results keep the list order.
     */
    private suspend fun uploadImages(list: List<String>) {
        showDialog("上传图片中...")
        val results = StringBuilder()
        for (image in list) {
            // Skips the placeholder and empty paths, so with placeholder plus two photos returning
            // r1 and r2 the result is "r1,r2".
            if (image.isNotEmpty() && image != "default_image_str") {
                val result = uploadImageHttp(image)
                // The comma is added only between entries, never leading or trailing.
                if (results.isNotEmpty()) {
                    results.append(",")
                }
                results.append(result)
            }
        }
        // The dialog is hidden before submitComment, which shows its own dialog from onStart.
        hideDialog()
        submitComment(results.toString())
    }

    /**
     * Receives the comma-joined upload results, or an empty string when no photo was picked.
     */
    private fun submitComment(results: String) {
        EasyHttp.post(this)
            .api(
                SubmitCommentVipOrderApi(
                    getInt(VIP_ORDER_ID),
                    et_comment?.text.toString(),
                    imgs = results,
                    totalStar = sb_zongping?.grade?.toInt() ?: 0,
                    serviceStar = sb_fuwu?.grade?.toInt() ?: 0,
                    environmentStar = sb_huangjing?.grade?.toInt() ?: 0,
                    anonymousStatus = if (cb_niming?.isChecked == true) 1 else 0
                )
            )
            .request(object : HttpCallback<HttpData<VipOrderData>>(this) {
                // onStart and onEnd bracket the request, so the dialog closes whether it succeeds
                // or fails.
                override fun onStart(call: Call) {
                    showDialog("正在提交评论...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // The returned data is not read; success just confirms and closes the screen.
                override fun onSucceed(data: HttpData<VipOrderData>) {
                    toast("评论已提交")
                    finish()
                }

                // On failure the screen stays open with its input intact, so the user can submit
                // again.
                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    companion object {
        /**
         * Shared key between start, which writes the order id, and submitComment, which reads it.
         */
        private const val VIP_ORDER_ID = "vip_order_id"

        /**
         * Entry point for opening the screen; the order id passed here becomes the id in the
         * posted review.
         */
        fun start(context: Context, orderId: Int) {
            val intent = Intent(context, VipOrderCommentActivity::class.java)
            intent.putExtra(VIP_ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

}
