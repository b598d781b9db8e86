/*
 * Lets a user delete their account. On startup it sets the delete button's background from the
 * stored pregnancy status and fetches an HTML notice to show in a scrollable text view. Tapping
 * the button asks for confirmation, then posts the deletion request; on success it opens the login
 * screen and asks MyActivityManager to finish activities. A progress dialog covers each request.
 */
package com.pelnonix.yunwei.my

import android.text.method.ScrollingMovementMethod
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.login.LoginActivity
import com.pelnonix.yunwei.home.model.ProtocolApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.DestroyUser
import com.pelnonix.yunwei.ui.HtmlImageGetter
import com.pelnonix.yunwei.ui.dialog.MessageDialog
import okhttp3.Call

class AccountCancellationActivity : AppActivity() {
    /**
     * Created in initData before the notice request, so it exists when the HTML response arrives.
     */
    var htmlImageGetter: HtmlImageGetter? = null
    internal val text_content: TextView by lazy { findViewById(R.id.text_content) }
    private val btn_out: Button by lazy { findViewById(R.id.btn_out) }
    /**
     * Read once on first use; null or any value other than 0, 1 or 2 leaves the button's layout
     * background unchanged.
     */
    private val pregnantStatus: Int? by lazy { UserManager.getUserPregnantStatus() }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_camcellation
    }

    override fun initView() {
        showBtnUi()
        // 设置点击监听
        setOnClickListener(btn_out)
        // Lets the text view scroll its own content, since the notice can be longer than the view.
        text_content?.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun initData() {
        htmlImageGetter = HtmlImageGetter(this, text_content)
        getAccProtocol()
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            btn_out -> {
                // Deletion starts only from onConfirm; cancelling closes the dialog without
                // sending a request.
                MessageDialog.Builder(this)
                    .setMessage("您确定要注销账户？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog) {
                            cancelAccountHttp()
                        }

                        override fun onCancel(dialog: BaseDialog) {}
                    })
                    .show()
            }
        }
    }

    private fun cancelAccountHttp() {
        EasyHttp.post(this)
            .api(DestroyUser(""))
            .request(object : HttpCallback<HttpData<String>>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在注销...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<String>) {
                    // Login is started before the manager call, and LoginActivity's class is
                    // passed to that call.
                    startActivity(LoginActivity::class.java)
                    MyActivityManager.getInstance().finishAllActivities(LoginActivity::class.java)
                }

                // After the base handling, the error message, if any, is shown as a toast.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    private fun getAccProtocol() {
        EasyHttp.post(this)
            .api(ProtocolApi(3))
            .request(object : HttpCallback<HttpData<String?>?>(this) {
                override fun onStart(call: Call) {
                    showDialog("正在获取...")
                }

                // The dialog is hidden here and in onFail because onEnd is left empty for this
                // request.
                override fun onSucceed(result: HttpData<String?>?) {
                    super.onSucceed(result)
                    hideDialog()
                    if (null != htmlImageGetter && null != text_content) {
                        // fromHtml passes each img tag's source to htmlImageGetter to get its
                        // drawable; no tag handler is given.
                        text_content!!.text = Html.fromHtml(result?.getData(), htmlImageGetter, null)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    hideDialog()
                }

                override fun onEnd(call: Call) {}
            })
    }

    // Button background follows the user's pregnancy status
    fun showBtnUi() {
        when (pregnantStatus) {
            0 -> {
                btn_out?.setBackground(getDrawable(R.drawable.layout_view_bg_blue))
            }
            1 -> {
                btn_out?.setBackground(getDrawable(R.drawable.layout_view_bg_zise))
            }
            2 -> {
                btn_out?.setBackground(getDrawable(R.drawable.layout_view_bg_lvse))
            }
        }
    }

}
