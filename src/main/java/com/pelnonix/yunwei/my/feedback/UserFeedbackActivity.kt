/*
 * Screen for sending user feedback: a type chosen from a list fetched from the server, a required
 * comment, optional contact text and up to six images. On start it puts a placeholder entry
 * "default_image_str" into the image adapter, then asks the server for feedback types. Tapping the
 * placeholder opens image selection, and tapping any other item previews the real images.
 * Submitting needs a non-blank comment. Any real images are uploaded one at a time in a coroutine,
 * and their results are joined with commas and passed to addFeedbackHttp, which posts the feedback
 * and closes the screen on success. The adapter data, types and typeId are shared state that is
 * read at submit time.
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
import com.hjq.base.BaseDialog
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
import com.pelnonix.yunwei.my.model.FeedbackTypeApi
import com.pelnonix.yunwei.setHitSize
import com.pelnonix.yunwei.uploadImageHttp
import com.pelnonix.yunwei.ui.activity.ImagePreviewActivity
import com.pelnonix.yunwei.ui.activity.ImageSelectActivity
import com.pelnonix.yunwei.ui.dialog.BottomSelectItemDialog
import com.pelnonix.yunwei.ui.dialog.SelectItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import java.io.File

/**
 *    desc   : 用户反馈
 */
class UserFeedbackActivity : AppActivity() {
    private val sb_feedback_type by lazy { findViewById<SettingBar>(R.id.sb_feedback_type) }
    private val et_phone by lazy { findViewById<EditText>(R.id.et_phone) }
    private val et_comment by lazy { findViewById<EditText>(R.id.et_comment) }
    private val tv_text_length by lazy { findViewById<TextView>(R.id.tv_text_length) }
    private val rc_image by lazy { findViewById<RecyclerView>(R.id.rc_image) }
    private val btn_sub by lazy { findViewById<Button>(R.id.btn_sub) }

    /**
     * Holds the placeholder string at index 0, followed by the chosen image paths; the preview and
     * upload code both rely on that order.
     */
    private val feedbackImageAdapter by lazy { FeedbackImageAdapter(this) }

    // 用户孕期状态，决定提交按钮的背景
    private val pregnantStatus by lazy { UserManager.userPregnantStatus }

    /**
     * Id string of the chosen type, set by the type dialog and parsed to an Int on submit; while
     * null, 0 is sent.
     */
    private var typeId: String? = null
    /**
     * Stays null until the type request succeeds; while null or empty, the type dialog refuses to
     * open and submit does not require a type.
     */
    var types: MutableList<FeedbackData>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_feedback
    }

    override fun initView() {
        setRightTitle("反馈记录")
        setOnClickListener(sb_feedback_type, btn_sub)
        et_phone?.setHitSize("请输入手机/邮箱/QQ(选填)", 14)
        et_comment?.setHitSize("请输入反馈信息", 14)
        et_comment?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Refreshes the counter on every edit; for example, 15 characters shows "已输入
                // (15/200)".
                tv_text_length?.text = "已输入 (${s?.length ?: 0}/200)"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        feedbackImageAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                // The placeholder is recognised by its string value, not by its position.
                if (feedbackImageAdapter.getItem(position) == "default_image_str") {
                    // 跳转到图片选择页
                    checkPermissions {
                        // The size includes the placeholder, so a size below 7 means at most five
                        // real images and room for a sixth; with six real images the size is 7 and
                        // the limit toast is shown.
                        if (feedbackImageAdapter.data!!.size < 7) {
                            ImageSelectActivity.start(this@UserFeedbackActivity,
                                object : ImageSelectActivity.OnPhotoSelectListener {
                                    override fun onSelected(data: MutableList<String>) {
                                        // Only the first selected path is added.
                                        feedbackImageAdapter?.addItem(File(data[0]).path)
                                    }
                                })
                        } else {
                            toast("最多上传6张")
                        }
                    }
                } else {
                    // If data is null the fallback of 1 skips the preview; subList(1, size) drops
                    // the placeholder and previews every real image, not just the tapped one.
                    val size = (feedbackImageAdapter?.data?.size) ?: 1
                    if (size > 1) {
                        val list = feedbackImageAdapter.data?.subList(1, size)
                        if (list != null) {
                            ImagePreviewActivity.start(this@UserFeedbackActivity, list)
                        }
                    }
                }
            }
        })
        //列表中某个控件的点击事件
        feedbackImageAdapter.setOnChildClickListener(R.id.iv_delete,
            object : BaseAdapter.OnChildClickListener {
                override fun onChildClick(
                    recyclerView: RecyclerView?,
                    childView: View?,
                    position: Int
                ) {
                    feedbackImageAdapter?.removeItem(position)
                }
            })
        rc_image?.adapter = feedbackImageAdapter
    }

    override fun initData() {
        showBtnUi()
        // Added here, before any image can be picked, so the placeholder sits at index 0.
        feedbackImageAdapter?.addItem("default_image_str")
        getFeedbackTypeHttp()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            sb_feedback_type -> showFeedbackTypeDialog()
            btn_sub -> {
                // The trimmed text decides whether submission proceeds, but the untrimmed text is
                // what gets sent.
                if (!et_comment?.text?.toString()?.trim().isNullOrEmpty()) {
                    val images = feedbackImageAdapter?.data
                    if (images != null) {
                        // A size above 1 means there is at least one real image beyond the
                        // placeholder; otherwise feedback is sent with an empty image string.
                        if (images.size > 1) {
                            // The suspend upload runs on the IO dispatcher in this activity's
                            // lifecycle scope, so it is cancelled if the activity is destroyed.
                            lifecycleScope.launch(Dispatchers.IO) {
                                uploadImages(images)
                            }
                        } else {
                            addFeedbackHttp("")
                        }
                    }
                } else {
                    toast("请输入反馈信息")
                }
            }
        }
    }

    private fun showFeedbackTypeDialog() {
        if (types == null || types?.isEmpty() == true) {
            toast("暂无反馈类型数据")
            return
        }
        val mutableListOf = mutableListOf<SelectItem>()
        types?.forEach {
            // Types with an empty name are left out; each item shows the name as its key and
            // carries the id as its value.
            if (!it.name.isNullOrEmpty()) {
                mutableListOf.add(SelectItem(it.name, it.id))
            }
        }
        BottomSelectItemDialog.Builder(this).setTitle("请选择反馈类型")
            .setList(mutableListOf)
            .setListener(object : BottomSelectItemDialog.OnListener {
                override fun onSelected(dialog: BaseDialog, data: SelectItem) {
                    // Replacing the prompt with the chosen name is how addFeedbackHttp later sees
                    // that a type was picked.
                    sb_feedback_type?.rightText = data.key
                    sb_feedback_type?.setRightTextColor(resources.getColor(R.color.gray2))
                    typeId = data.value
                }
            }).show()
    }

    private suspend fun uploadImages(images: MutableList<String>) {
        showDialog("上传图片中...")
        // Collects the upload results in adapter order, comma-separated; for example, two images
        // returning r1 and r2 give "r1,r2".
        val sb = StringBuilder()
        images.forEach { image ->
            if (image.isNotEmpty()) {
                // Skips empty entries and the placeholder.
                if (image != "default_image_str") {
                    // Each upload is awaited before the next one starts.
                    val uploadResponse = uploadImageHttp(image)
                    if (sb.isNotEmpty()) {
                        sb.append(",")
                    }
                    sb.append(uploadResponse)
                }
            }
        }
        // The dialog is hidden only after every upload has returned, and only then is the feedback
        // posted.
        hideDialog()
        addFeedbackHttp(sb.toString())
    }


    private fun getFeedbackTypeHttp() {
        EasyHttp.post(this)
            .api(FeedbackTypeApi(""))
            .request(object : HttpCallback<HttpData<List<FeedbackData>>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在获取类型...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // A null payload leaves types unchanged, so the dialog keeps reporting that no
                // types are available.
                override fun onSucceed(data: HttpData<List<FeedbackData>>) {
                    data.data?.let {
                        types = it.toMutableList()
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    private fun addFeedbackHttp(images: String) {
        // A type is only required when types were loaded; it counts as not chosen while the bar's
        // right text still equals the prompt.
        if (!types.isNullOrEmpty()) {
            if (sb_feedback_type?.rightText.toString() == "请选择反馈类型") {
                toast("请选择反馈类型")
                return
            }
        }
        // Falls back to 0 when no type was chosen; parseInt throws if the id is not numeric.
        var id = 0
        typeId?.let {
            id = Integer.parseInt(it)
        }
        EasyHttp.post(this)
            .api(
                AddFeedbackApi(
                    id, et_comment?.text.toString(),
                    et_phone?.text.toString(), images
                )
            )
            .request(object : HttpCallback<HttpData<List<FeedbackData>>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在获取类型...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                // The response body is ignored; on success the screen shows a toast and closes.
                override fun onSucceed(data: HttpData<List<FeedbackData>>) {
                    toast("反馈成功")
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // The right title "反馈记录" opens the list of past feedback.
        startActivity(UserFeedbackListActivity::class.java)
    }

    /**
     * Status values 0, 1 and 2 pick the blue, zise and lvse backgrounds; any other value leaves
     * the button's background as it is.
     */
    fun showBtnUi() {
        when (pregnantStatus) {
            0 -> btn_sub?.background = getDrawable(R.drawable.layout_view_bg_blue)
            1 -> btn_sub?.background = getDrawable(R.drawable.layout_view_bg_zise)
            2 -> btn_sub?.background = getDrawable(R.drawable.layout_view_bg_lvse)
        }
    }
}
