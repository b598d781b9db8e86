/*
 * Shows the detail of one feedback entry. The companion's start launches the screen with a
 * feedback id as an intent extra. initView wires the image adapter and tints the time label, and
 * initData posts FeedbackDetailApi with that id. On success it fills the title, time, content and
 * image list. A loading dialog stays up from the request's start to its end, and failures are
 * toasted.
 */
package com.pelnonix.yunwei.my.feedback

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseActivity
import com.hjq.base.BaseAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.adapter.FeedbackImageDAdapter
import com.pelnonix.yunwei.my.model.FeedbackDetailApi
import com.pelnonix.yunwei.ui.activity.ImagePreviewActivity
import okhttp3.Call

/**
 * 意见反馈详情
 */
class FeedbackDetailActivity : AppActivity() {

    private val tv_title: TextView? by lazy { findViewById(R.id.tv_title) }
    private val tv_time: TextView? by lazy { findViewById(R.id.tv_time) }
    private val tv_content: TextView? by lazy { findViewById(R.id.tv_content) }
    private val recycle_img: RecyclerView? by lazy { findViewById(R.id.recycle_img) }

    /**
     * Created lazily, so the click listener, the RecyclerView and onSucceed all share this one
     * instance.
     */
    private val feedbackImageAdapter: FeedbackImageDAdapter? by lazy {
        FeedbackImageDAdapter(this)
    }

    companion object {
        /**
         * The same key is used by start to store the id and by initData to read it back.
         */
        private const val FEEDBACK_ID = "feedback_id"
        fun start(activity: BaseActivity, feedbackId: Int) {
            activity.startActivity(Intent(activity, FeedbackDetailActivity::class.java).apply {
                putExtra(FEEDBACK_ID, feedbackId)
            })
        }
    }

    /**
     * Read once on first access in showUi and kept for the activity's lifetime.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }

    override fun getLayoutId(): Int {
        return R.layout.adapter_system_message_detail
    }

    override fun initView() {
        feedbackImageAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                // Passes the adapter's whole image list to the preview screen whenever any image
                // is tapped.
                feedbackImageAdapter?.data?.let {
                    ImagePreviewActivity.start(this@FeedbackDetailActivity, it)
                }
            }
        })
        recycle_img?.adapter = feedbackImageAdapter
        showUi()
    }

    // Background of the time label depends on the user's pregnancy status
    private fun showUi() {
        // Any status other than 0, 1 or 2 leaves the layout's own background on the time label.
        when (pregnantStatus) {
            0 -> {
                tv_time?.setBackgroundResource(R.drawable.layout_view_bg_grey)
            }
            1 -> {
                tv_time?.setBackgroundResource(R.drawable.layout_view_bg_pink)
            }
            2 -> {
                tv_time?.setBackgroundResource(R.drawable.layout_view_bg_green)
            }
        }
    }

    override fun initData() {
        EasyHttp.post(this)
            .api(FeedbackDetailApi(getInt(FEEDBACK_ID)))
            .request(object : HttpCallback<HttpData<FeedbackDetailApi.Data>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在获取详情...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<FeedbackDetailApi.Data>) {
                    // A null payload updates nothing, so the views keep their layout defaults.
                    data.data?.apply {
                        tv_title?.text = title
                        tv_time?.text = createTime
                        tv_content?.text = content
                        // toMutableList hands the adapter a new mutable copy of the returned image
                        // list.
                        feedbackImageAdapter?.data = imgs.toMutableList()
                    }
                }

                override fun onFail(e: Exception?) {
                    // Runs the callback's default failure handling first, then toasts the
                    // exception message.
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

}
