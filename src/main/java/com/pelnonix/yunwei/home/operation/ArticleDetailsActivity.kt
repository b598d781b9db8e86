/*
 * Shows either one article or, when launched with the value -999, the user's baby-stage content.
 * initData reads the launch extras that start puts in the Intent, colours the description block by
 * the stored pregnancy status, then calls the baby-info request or the article request. In the
 * article case, tapping the right icon flips isCollection at once and sends a collect or cancel
 * request. On success the star is redrawn; on failure the flag is flipped back. isCollection is
 * shared by the click handler, the three network callbacks and showStarStatus.
 */
package com.pelnonix.yunwei.home.operation

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.DrawableTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.http.api.ArticleCollectApi
import com.pelnonix.yunwei.http.api.ArticleCollectCancelApi
import com.pelnonix.yunwei.http.api.ArticleData
import com.pelnonix.yunwei.http.api.ArticleDetailApi
import com.pelnonix.yunwei.http.api.GetUserBabyInfoApi
import com.pelnonix.yunwei.http.api.UserBabyData
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.ui.HtmlImageGetter

class ArticleDetailsActivity : AppActivity() {
    // 属性
    private var articleId = 0
    private val tb_title: TitleBar? by lazy { findViewById(R.id.tb_title) }
    private val tv_title: TextView? by lazy { findViewById(R.id.tv_title) }
    private val tv_author: DrawableTextView? by lazy { findViewById(R.id.tv_author) }
    private val tv_view_count: DrawableTextView? by lazy { findViewById(R.id.tv_view_count) }
    private val tv_content: AppCompatTextView? by lazy { findViewById(R.id.tv_content) }
    /**
     * Read once, lazily, from UserManager. The values 0, 1 and 2 choose the background and the
     * collected-star colour; any other value keeps the default background.
     */
    private val pregnantStatus: Int? by lazy { UserManager.userPregnantStatus }
    private val ll_des: LinearLayout? by lazy { findViewById(R.id.ll_des) }
    private var htmlImageGetter: HtmlImageGetter? = null
    /**
     * True means the article is collected. It is set from the server's collectStatus and then
     * toggled optimistically by onRightClick.
     */
    var isCollection: Boolean = false

    companion object {
        private const val PREGNANT_STATUS = "Pregnant_Status_02" // -999:按月龄查看;
        private const val TITLENAME = "titleName"
        /**
         * orderState is stored under the PREGNANT_STATUS key and later read back as articleId, so
         * callers pass either an article id or -999.
         */
        fun start(context: Context, orderState: Int, titleName: String?) {
            val intent = Intent(context, ArticleDetailsActivity::class.java)
            intent.putExtra(PREGNANT_STATUS, orderState)
            intent.putExtra(TITLENAME, titleName)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_article_details
    }

    override fun initView() {

    }

    override fun initData() {
        // 标题名称
        if (tb_title != null) tb_title!!.title = (if (getString(TITLENAME) != null) getString(TITLENAME) else "文章详情")
        // 按孕期显示相应的已孕页面内容
        showUi()
        // Must be set before any request is sent, because the detail, collect and cancel APIs all
        // build their request from articleId.
        articleId = getInt(PREGNANT_STATUS)
        // Created before either request, because both success callbacks only render HTML when this
        // getter is non-null.
        htmlImageGetter = HtmlImageGetter(this, tv_content)
        if (articleId == -999) {
            // 按月龄查看
            setRightIcon(null)
            // 获取用户宝宝信息接口
            getUserBabyInfo()
        } else {
            // The grey star is shown until the detail response reports the real collected state.
            setRightIcon(R.mipmap.star2)
            // 获取文章详情接口
            articleDetailApi()
        }
    }

    /**
     * 按孕期显示相应的已孕页面内容
     */
    private fun showUi() {
        when (pregnantStatus) {
            0 -> {
                if (ll_des != null) ll_des!!.setBackgroundResource(R.drawable.layout_view_bg_grey)
            }
            1 -> {
                if (ll_des != null) ll_des!!.setBackgroundResource(R.drawable.layout_view_bg_pink)
            }
            2 -> {
                if (ll_des != null) ll_des!!.setBackgroundResource(R.drawable.layout_view_bg_green)
            }
            else -> {
            }
        }
    }

    override fun onRightClick(view: View) {
        super.onRightClick(view)
        // The flag is flipped before choosing the call, so the request matches the new state. For
        // example, false becomes true and articleCollectApi runs. The failure callbacks undo the
        // flip.
        isCollection = !isCollection
        if (!isCollection) articleCollectCancelApi() else articleCollectApi()
    }

    /**
     * 显示原彩图标
     */
    fun showStarStatus() {
        // The collected star's colour follows pregnancyStatus; for example, status 1 gives star1.
        // An unknown status leaves the current icon unchanged.
        if (isCollection) {
            when (pregnantStatus) {
                0 -> {
                    setRightIcon(R.mipmap.star4)
                }
                1 -> {
                    setRightIcon(R.mipmap.star1)
                }
                2 -> {
                    setRightIcon(R.mipmap.star5)
                }
                else -> {
                }
            }
        } else {
            setRightIcon(R.mipmap.star2)
        }
    }

    /**
     * 获取文章详情接口
     */
    private fun articleDetailApi() {
        EasyHttp.post(this)
            .api(ArticleDetailApi(articleId))
            .request(object : HttpCallback<HttpData<ArticleData?>>(this) {
                override fun onSucceed(data: HttpData<ArticleData?>) {
                    val articleData = data.data
                    if (articleData != null) {
                        if (tv_title != null) tv_title!!.text = articleData.title
                        if (tv_author != null) tv_author!!.text = articleData.author
                        if (tv_view_count != null)
                            // View count and publish date are joined with two spaces; for example,
                            // 120 and a date give "120  " followed by the date.
                            tv_view_count!!.text = (articleData.viewCount.toString() + "  " + articleData.publishDate)
                        // Content is only replaced when the getter exists and the HTML is
                        // non-empty; otherwise tv_content keeps its previous text.
                        if (htmlImageGetter != null && !TextUtils.isEmpty(articleData.content)) {
                            if (tv_content != null) tv_content!!.text = Html.fromHtml(articleData.content, htmlImageGetter, null)
                        }
                        // Only the exact string "1" counts as collected; any other value leaves
                        // the star uncollected.
                        isCollection = (articleData.collectStatus == "1")
                        showStarStatus()
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    /**
     * 文章收藏接口
     */
    private fun articleCollectApi() {
        EasyHttp.post(this)
            .api(ArticleCollectApi(articleId))
            .request(object : HttpCallback<HttpData<String?>>(this) {
                override fun onSucceed(data: HttpData<String?>) {
                    toast(data.message)
                    // Redraws using the flag that onRightClick already flipped, so the icon now
                    // shows the collected state.
                    showStarStatus()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Restores the flag to its value before the tap, so it matches the server
                    // again. The icon was never changed, so no redraw is needed.
                    isCollection = !isCollection
                }
            })
    }

    /**
     * 取消文章收藏接口
     */
    private fun articleCollectCancelApi() {
        EasyHttp.post(this)
            .api(ArticleCollectCancelApi(articleId))
            .request(object : HttpCallback<HttpData<String?>>(this) {
                override fun onSucceed(data: HttpData<String?>) {
                    toast(data.message)
                    showStarStatus()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Same rollback as the collect failure: the flag returns to collected and the
                    // icon stays as it was.
                    isCollection = !isCollection
                }
            })
    }

    /**
     * 获取用户宝宝信息接口
     */
    private fun getUserBabyInfo() {
        EasyHttp.post(this)
            .api(GetUserBabyInfoApi())
            .request(object : HttpCallback<HttpData<UserBabyData?>>(this) {
                override fun onSucceed(data: HttpData<UserBabyData?>) {
                    val userBabyData = data.data
                    if (userBabyData != null) {
                        // In the baby-info view, the article title and description block are
                        // hidden, so only the content area remains.
                        if (tv_title != null) tv_title!!.visibility = View.GONE
                        if (ll_des != null) ll_des!!.visibility = View.GONE
                        if (htmlImageGetter != null &&
                            !TextUtils.isEmpty(userBabyData.content + "<br/>" + userBabyData.detailContent)
                        ) {
                            // The two parts are joined with an HTML line break, so detailContent
                            // starts on a new line under content.
                            if (tv_content != null) tv_content!!.text = Html.fromHtml(userBabyData.content + "<br/>" + userBabyData.detailContent, htmlImageGetter, null)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // On failure the same blocks are hidden, leaving only whatever tv_content
                    // already holds.
                    if (tv_title != null) tv_title!!.visibility = View.GONE
                    if (ll_des != null) ll_des!!.visibility = View.GONE
                }
            })
    }
}
