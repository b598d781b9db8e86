/*
 * Shows one system message in detail. start puts the message id into an Intent extra, and initData
 * reads it back with getInt and posts SystemMessageDetailApi for that id. A loading dialog stays
 * up while the request runs. On success the title, creation time and HTML content fill three
 * lazily found TextViews, and images in the HTML are fetched through an HtmlImageGetter tied to
 * the content view. Before this, initView sets the title and colours the time label.
 */
package com.pelnonix.yunwei.notification

import android.content.Intent
import android.text.Html
import android.widget.TextView
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.notification.model.SystemMessageDetailApi
import com.pelnonix.yunwei.ui.HtmlImageGetter
import okhttp3.Call

class SystemMessageDetailActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.adapter_system_message_detail
    }

    companion object {
        /**
         * This key is used by both start and getInt in initData, so the two must stay the same.
         */
        private const val MSG_ID : String = "msg_id"
        fun start(activity: BaseActivity, msgId: Int) {
            val intent = Intent(activity, SystemMessageDetailActivity::class.java)
            intent.putExtra(MSG_ID, msgId)
            activity.startActivity(intent)
        }
    }

    lateinit var htmlImageGetter : HtmlImageGetter

    private val tv_title : TextView? by lazy { findViewById(R.id.tv_title) }
    private val tv_time : TextView? by lazy { findViewById(R.id.tv_time) }
    private val tv_content : TextView? by lazy { findViewById(R.id.tv_content) }

    /**
     * The value is read once, on first access, so a status change while the screen is open is not
     * picked up.
     */
    private val pregnantStatus by lazy { UserManager.userPregnantStatus }

    override fun initView() {
        setTitle("消息详情")
        showUi()
    }

    // The time label's background follows the user's pregnancy status
    private fun showUi() {
        // Any status other than 0, 1 or 2 keeps the background set in the layout.
        when(pregnantStatus){
            0 -> tv_time?.setBackgroundResource(R.drawable.layout_view_bg_grey)
            1 -> tv_time?.setBackgroundResource(R.drawable.layout_view_bg_pink)
            2 -> tv_time?.setBackgroundResource(R.drawable.layout_view_bg_green)
        }
    }

    override fun initData() {
        // It is assigned before the request so that onSucceed can use it. Because it is lateinit,
        // reading it earlier would throw.
        htmlImageGetter = HtmlImageGetter(this,tv_content)
        EasyHttp.post(this)
            .api(SystemMessageDetailApi(getInt(MSG_ID)))
            .request(object : HttpCallback<HttpData<SystemMessageDetailApi.Data>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在获取...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<SystemMessageDetailApi.Data>) {
                    val info = data.data
                    // When the response has no data, the views keep their layout text and no
                    // message is shown.
                    if (info != null){
                        tv_title?.text = info.title
                        tv_time?.text = info.createTime
                        // The null tag handler means tags that Html does not support get no custom
                        // handling.
                        tv_content?.text = Html.fromHtml(info.content,htmlImageGetter,null)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // The toast text is null when the exception or its message is null.
                    toast(e?.message)
                }
            })
    }

}
