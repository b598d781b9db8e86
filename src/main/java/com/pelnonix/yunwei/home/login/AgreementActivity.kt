/*
 * Shows protocol-style HTML text fetched from the server, chosen by an integer code that start
 * passes as an intent extra. initData reads that code to pick the title, creates the image getter
 * bound to the text view, and then posts ProtocolApi with the same code. The callback shows a
 * progress dialog while loading. On success it renders the returned HTML string into the text
 * view, but only when the image getter already exists.
 */
package com.pelnonix.yunwei.home.login

import android.content.Intent
import android.text.Html
import android.widget.TextView

import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.model.ProtocolApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.ui.HtmlImageGetter

import okhttp3.Call

/**
 *    desc   : 协议页面
 */
class AgreementActivity : AppActivity() {

    companion object {

        private const val COMEFROM = "comefrom"

        /**
         * The comeFrom code selects both the title and which protocol ProtocolApi requests; only
         * 1, 2 and 4 get titles here.
         */
        fun start(activity: BaseActivity, comeFrom: Int) {
            val intent = Intent(activity, AgreementActivity::class.java)
            intent.putExtra(COMEFROM, comeFrom)
            activity.startActivity(intent)
        }
    }

    /**
     * Created in initData; onSucceed renders the text only when this is non-null.
     */
    var htmlImageGetter: HtmlImageGetter? = null

    private val tvTitle: TitleBar? by lazy {
        findViewById<TitleBar>(R.id.tv_title)
    }

    private val textView: TextView? by lazy {
        findViewById<TextView>(R.id.text_agreement)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agreement
    }

    override fun initView() {

    }

    override fun initData() {
        // Codes other than 1, 2 and 4 leave the title unchanged but still send the request.
        if (1 == getInt(COMEFROM)) {
            tvTitle?.setTitle("用户协议")
        } else if (2 == getInt(COMEFROM)) {
            tvTitle?.setTitle("隐私协议")
        }else if (4 == getInt(COMEFROM)) {
            tvTitle?.setTitle("关于我们")
        }
        // Must run before getUserProtocol so that the success callback finds a non-null getter.
        htmlImageGetter = HtmlImageGetter(this, textView)
        getUserProtocol()
    }

    private fun getUserProtocol() {
        EasyHttp.post(this)
            .api(ProtocolApi(getInt(COMEFROM)))
            .request(object : HttpCallback<HttpData<String>>(this) {

                override fun onStart(call: Call) {
                    showDialog("正在获取...")
                }

                override fun onSucceed(result: HttpData<String>?) {
                    super.onSucceed(result)
                    hideDialog()
                    if (htmlImageGetter != null) {
                        if (textView != null) {
                            // The image getter is handed the img sources from the returned HTML;
                            // no tag handler is passed, so tags get no custom handling.
                            textView!!.text = Html.fromHtml(
                                result?.getData(),
                                htmlImageGetter, null
                            )
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // On failure only the dialog closes, and the text view is left as it was.
                    hideDialog()
                }

                override fun onEnd(call: Call) {

                }
            })
    }
}
