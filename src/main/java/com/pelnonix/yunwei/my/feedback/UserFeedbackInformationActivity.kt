/*
 * Builds and submits a content report made of a comment, an optional contact field and up to six
 * attached images, sent through AddFeedbackApi. initView wires the character counter, the image
 * grid's add, preview and delete handlers, and the adapter. initData then puts the
 * "default_image_str" placeholder at index 0 and fixes the type id. On submit, every real image
 * path is uploaded in turn inside a coroutine and the URLs are joined with commas before
 * addFeedbackHttp posts the request; when only the placeholder is present, an empty URL string is
 * sent.
 */
package com.pelnonix.yunwei.my.feedback

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.adapter.FeedbackImageAdapter
import com.pelnonix.yunwei.my.model.AddFeedbackApi
import com.pelnonix.yunwei.my.model.FeedbackData
import com.pelnonix.yunwei.setHitSize
import com.pelnonix.yunwei.uploadImageHttp
import com.pelnonix.yunwei.ui.activity.ImagePreviewActivity
import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

class UserFeedbackInformationActivity : AppActivity() {
    private val sb_feedback_type: SettingBar? by lazy { findViewById<SettingBar>(R.id.sb_feedback_type) }
    private val et_phone: EditText? by lazy { findViewById<EditText>(R.id.et_phone) }
    private val et_comment: EditText? by lazy { findViewById<EditText>(R.id.et_comment) }
    private val tv_text_length: TextView? by lazy { findViewById<TextView>(R.id.tv_text_length) }
    private val rc_image: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rc_image) }
    private val btn_sub: Button? by lazy { findViewById<Button>(R.id.btn_sub) }

    /**
     * Set to "8" in initData and turned into an Int when posting, with 0 used if it is still null.
     */
    private var typeId:String? = null
    /**
     * When this list is non-empty, addFeedbackHttp refuses to post until a report type has been
     * chosen on the setting bar.
     */
    private var types: List<FeedbackData>? = null

    private val feedbackImageAdapter: FeedbackImageAdapter? by lazy {
        FeedbackImageAdapter(this)
    }

    /**
     * Read once, on first use, by showBtnUi to choose the submit button's background.
     */
    private val pregnantStatus:Int? by lazy {
        UserManager.getUserPregnantStatus()
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_user_feedback_information
    }

    override fun initView() {
        setOnClickListener( btn_sub)
        et_phone?.setHitSize("请输入手机/邮箱/QQ(选填)",14)
        et_comment?.setHitSize("请输入举报信息",14)
        et_comment?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the current length against 200, with a null sequence counted as 0; for
                // example, 15 characters displays 15/200.
                tv_text_length?.text = "已输入 (${s?.length?:0}/200)"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        feedbackImageAdapter?.setOnItemClickListener(object :BaseAdapter.OnItemClickListener{
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val item = feedbackImageAdapter?.getItem(position)
                // The placeholder item acts as the "add image" tile, and every other item is a
                // local image path.
                if (item == "default_image_str"){
                    // 检查权限
                    checkPermissions {
                        val list = feedbackImageAdapter?.data
                        // The size includes the placeholder, so size 6 (placeholder plus 5 images)
                        // still allows one more image, while size 7 is refused.
                        if (list!!.size < 7) {
                            ImageSelectActivity.start(
                                this@UserFeedbackInformationActivity,
                                object : ImageSelectActivity.OnPhotoSelectListener {
                                    override fun onSelected(data: MutableList<String>) {
                                        // Only the first selected path is used, and it is appended
                                        // at the end, so the placeholder stays at index 0.
                                        feedbackImageAdapter?.addItem(File(data[0]).path)
                                    }
                                }
                            )
                        }else{
                            toast("最多上传6张")
                        }
                    }
                }else{
                    // 图片浏览
                    val imageSize = feedbackImageAdapter?.data?.size ?: 1
                    // subList starts at 1 to leave out the placeholder, so nothing opens when the
                    // placeholder is the only item.
                    if (imageSize >1){
                        val subList = feedbackImageAdapter!!.data.subList(1, imageSize)
                        ImagePreviewActivity.start(this@UserFeedbackInformationActivity,subList)
                    }
                }
            }
        })

        feedbackImageAdapter?.setOnChildClickListener(R.id.iv_delete,object :BaseAdapter.OnChildClickListener{
            override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
                feedbackImageAdapter?.removeItem(position)
            }
        })
        rc_image?.adapter = feedbackImageAdapter
    }

    override fun initData() {
        showBtnUi()
        // This has to be the first item added, because the size limit, the preview subList and the
        // upload filter all assume the placeholder sits at index 0.
        feedbackImageAdapter?.addItem("default_image_str")
        sb_feedback_type?.rightText = "内容举报"
        sb_feedback_type?.setRightTextColor(resources.getColor(R.color.gray2))
        typeId = "8"
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when(view){
            btn_sub -> {
                var content = et_comment?.text?.toString()?.trim()
                // Text made only of whitespace counts as empty after trim, although
                // addFeedbackHttp later sends the untrimmed text.
                if (content.isNullOrEmpty()){
                    toast("请输入举报信息")
                    return
                }
                val imageList = feedbackImageAdapter?.data
                // When the adapter data is null, nothing is sent and no message is shown.
                if (imageList != null) {
                    if (imageList.size > 1) {
                        // The upload runs in lifecycleScope, so it is cancelled when the
                        // activity's lifecycle ends.
                        lifecycleScope.launch(Dispatchers.IO) {
                            uploadImages(imageList)
                        }
                    }else{
                        addFeedbackHttp("")
                    }
                }
            }
        }
    }

    private suspend fun uploadImages(imageList: List<String>){
        showDialog("上传图片中...")
        var allImageUrl = StringBuilder()
        // The placeholder and empty paths are skipped, and a comma goes only between URLs, so two
        // uploads produce "u1,u2".
        imageList.forEach { path ->
            if(!path.isNullOrEmpty() && path != "default_image_str"){
                val imageUrl = uploadImageHttp(path)
                // 逗号拼接
                if (allImageUrl.isNotEmpty()){
                    allImageUrl.append(",")
                }
                allImageUrl.append(imageUrl)
            }
        }
        hideDialog()
        var imageUrls = allImageUrl.toString()
        // Runs only after every upload above has returned, because each uploadImageHttp call is
        // awaited in sequence.
        addFeedbackHttp(imageUrls)
    }


    private fun addFeedbackHttp(imageUrls: String) {
        if (types?.isNotEmpty() == true){
            // Checks whether a type was picked by comparing the bar's text with the prompt string
            // shown before any selection.
            if (sb_feedback_type?.rightText.toString() == "请选择举报类型") {
                toast("请选择举报类型")
                return
            }
        }
        EasyHttp.post(this).api(
            AddFeedbackApi(
                typeId?.toInt()?:0,
                et_comment?.text.toString(),
                et_phone?.text.toString(),
                imageUrls
            )
        ).request(object :HttpCallback<HttpData<List<FeedbackData>>>(this){
            override fun onStart(call: Call) {
                showDialog("正在获取类型...")
            }

            override fun onEnd(call: Call) {
                hideDialog()
            }

            // The response body is not read; success only shows a toast and closes the screen.
            override fun onSucceed(data: HttpData<List<FeedbackData>>) {
                toast("举报成功")
                finish()
            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                toast(e?.message)
            }
        })
    }

    /**
     * 状态改变  按钮颜色
     */
    fun showBtnUi() {
        // A null status, or any value other than 0, 1 or 2, leaves the button with the background
        // set in its layout.
        when (pregnantStatus) {
            0 -> {
                btn_sub?.background = getDrawable(R.drawable.layout_view_bg_blue)
            }
            1 -> {
                btn_sub?.background = getDrawable(R.drawable.layout_view_bg_zise)
            }
            2 -> {
                btn_sub?.background = getDrawable(R.drawable.layout_view_bg_lvse)
            }
        }
    }
}
