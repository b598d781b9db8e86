/*
 * Drives the home screen tab: it fills three RecyclerViews (fixed service tiles, fixed
 * health-monitoring tiles and a paged article list), themes the header by the user's pregnancy
 * status, and shows the linked hospital's name and image. The static tile lists are set in
 * initData, while the article list and hospital detail come from EasyHttp requests started in
 * initView and repeated on pull-to-refresh. User info arrives through the activity-scoped
 * HomeViewModel LiveData and is drawn by showUiByPregnantStatus, which reapplies the base theme
 * from initShowUI before filling in text. EventBus handlers push hospital changes, baby name
 * changes and an article-refresh request into the same views. The paging state (pageNo,
 * isLastPage) is shared between articleListApi and its callbacks.
 */
package com.pelnonix.yunwei.home.fragment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.MyItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.action.StatusAction
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.home.HomeActivity
import com.pelnonix.yunwei.home.adapter.HealthAdapter
import com.pelnonix.yunwei.home.adapter.NewsAdapter
import com.pelnonix.yunwei.home.adapter.ProjectAdapter
import com.pelnonix.yunwei.home.ask.AskDoctorActivity
import com.pelnonix.yunwei.home.model.HospitalData
import com.pelnonix.yunwei.home.model.HospitalDetailApi
import com.pelnonix.yunwei.home.model.HospitalDetailData
import com.pelnonix.yunwei.home.model.ProductInfo
import com.pelnonix.yunwei.home.monitor.HuangdanMonitorActivity
import com.pelnonix.yunwei.home.operation.ArticleDetailsActivity
import com.pelnonix.yunwei.home.operation.CommonListActivity
import com.pelnonix.yunwei.home.viewmodel.HomeViewModel
import com.pelnonix.yunwei.http.api.ArticleData
import com.pelnonix.yunwei.http.api.ArticleListApi
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.BasePageData
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.monitoring.BloodGlucoseActivity
import com.pelnonix.yunwei.monitoring.HealthDetailActivity
import com.pelnonix.yunwei.my.BaseInfoActivity
import com.pelnonix.yunwei.my.baby.MyBabyActivity
import com.pelnonix.yunwei.my.model.BabyInfo
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.notification.NotificationMessageActivity
import com.pelnonix.yunwei.search.SearchActivity
import com.pelnonix.yunwei.startDeviceDetect
import com.pelnonix.yunwei.vip.VipActivity
import com.pelnonix.yunwei.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import okhttp3.Call
import okhttp3.internal.trimSubstring

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own refresh/load-more listener for the SmartRefreshLayout and as the StatusAction
 * host through getStatusLayout.
 */
class HomeFragment : AppFragment<HomeActivity>(), StatusAction, OnRefreshLoadMoreListener {

    /**
     * Must be implemented by the hosting context, because onAttach casts the context to it; its
     * one callback is fired by both the tv_to_hospital and iv_into clicks.
     */
    interface OnMyFragmentLister {
        fun goHospitalFragment()
    }

    /**
     * Each view is looked up lazily on first access and is nullable, so every later use goes
     * through a safe call and a missing id leaves that view untouched instead of crashing.
     */
    private val rl_home_bg_header: RelativeLayout? by lazy { findViewById(R.id.rl_home_bg_header) }
    private val ll_search: LinearLayout? by lazy { findViewById(R.id.ll_search) }
    private val recycleProjectView: RecyclerView? by lazy { findViewById(R.id.recycle_project) }
    private val recycleHealthView: RecyclerView? by lazy { findViewById(R.id.recycle_health) }
    private val recycleNewView: RecyclerView? by lazy { findViewById(R.id.recycle_news) }
    private val hl_status_hint: StatusLayout? by lazy { findViewById(R.id.hl_status_hint) }
    private val tv_week: TextView? by lazy { findViewById(R.id.tv_week) }
    private val tv_day: TextView? by lazy { findViewById(R.id.tv_day) }
    private val tv_baby_status: TextView? by lazy { findViewById(R.id.tv_baby_status) }
    private val ll_by_status: LinearLayout? by lazy { findViewById(R.id.ll_by_status) }
    private val iv_bg: ImageView? by lazy { findViewById(R.id.iv_bg) }
    private val iv_into: ImageView? by lazy { findViewById(R.id.iv_into) }
    private val st_status: ShapeTextView? by lazy { findViewById(R.id.st_status) }
    private val tv_name: AppCompatTextView? by lazy { findViewById(R.id.tv_name) }
    private val tv_hy_detail: TextView? by lazy { findViewById(R.id.tv_hy_detail) }
    private val tv_to_hospital: TextView? by lazy { findViewById(R.id.tv_to_hospital) }
    private val st_message_count: ShapeTextView? by lazy { findViewById(R.id.st_message_count) }
    private val fl_notification_message: FrameLayout? by lazy { findViewById(R.id.fl_notification_message) }
    private val iv_hospital_header: ImageView? by lazy { findViewById(R.id.iv_hospital_header) }
    private val rl_bg_color: LinearLayout? by lazy { findViewById(R.id.rl_bg_color) }
    private val tv_baby_weight_: TextView? by lazy { findViewById(R.id.tv_baby_weight_) }
    private val tv_baby_weight: TextView? by lazy { findViewById(R.id.tv_baby_weight) }
    private val tv_hospital_name: AppCompatTextView? by lazy { findViewById(R.id.tv_hospital_name) }
    /**
     * Hands the StatusLayout to StatusAction so the shared loading, empty and error states are
     * drawn in hl_status_hint.
     */
    override fun getStatusLayout(): StatusLayout? = hl_status_hint

    protected val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_status_refresh) }
    override fun getLayoutId() = R.layout.home_fragment

    /**
     * The adapters are created on first use with attachActivity!!, so touching them before attach
     * or after detach throws.
     */
    private val projectAdapter: ProjectAdapter by lazy { ProjectAdapter(attachActivity!!) }
    private val healthAdapter: HealthAdapter by lazy { HealthAdapter(attachActivity!!) }
    private val newsAdapter: NewsAdapter by lazy { NewsAdapter(attachActivity!!) }
    /**
     * Read from UserManager once, on first access in initData, so the first theme comes from the
     * stored status; later changes arrive only through homeViewModel.userInfoData.
     */
    private val pregnantStatus: Int? by lazy { UserManager.getPregnantStatus() }
    /**
     * Scoped to the host activity, so every fragment of that activity that asks ViewModelProvider
     * for HomeViewModel gets this same instance and sees the same LiveData.
     */
    private val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(attachActivity!!).get(HomeViewModel::class.java)
    }
    /**
     * Set in onAttach; the two hospital clicks do nothing while it is null.
     */
    private var listener: HomeFragment.OnMyFragmentLister? = null

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Registers for EventBus, wires clicks, attaches the adapters and decorations, then starts the
     * first article page (status 0) and the hospital detail request.
     */
    override fun initView() {
        //注册eventBus事件
        EventBus.getDefault().register(this)
        setOnClickListener(
            fl_notification_message,
            ll_search,
            st_status,
            tv_to_hospital,
            iv_into,
            tv_name,
            ll_by_status
        )

        // Dispatch is by position, so it depends on the order of the list set in initData: 0 is
        // the ask-doctor tile, 1 the VIP tile and 2 the manual tile; any other position does
        // nothing.
        projectAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View, position: Int) {
                when (position) {
                    0 -> {
                        startActivity(AskDoctorActivity::class.java)
                    }

                    1 -> {
                        startActivity(VipActivity::class.java)
                    }

                    2 -> {
                        CommonListActivity?.start(attachActivity!!, 1, 0, 0)
                    }
                }
            }
        })

        // Dispatch is by exact title text, so these strings must match the titles given in
        // initData; an item whose title is not listed here does nothing.
        healthAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View, position: Int) {
                healthAdapter?.getItem(position)?.let {
                    when (it.title) {
                        "血压监测" -> BloodGlucoseActivity?.start(
                            attachActivity!!,
                            "血压监测",
                            "请输入血压值(单位：mmHg)",
                            R.mipmap.pressure_warn
                        )

                        "血糖监测" -> BloodGlucoseActivity.start(
                            attachActivity!!,
                            "血糖监测",
                            "请输入血糖值(单位：mmol/L)",
                            R.mipmap.glucose_warn
                        )

                        "黄疸监测" -> startActivity(HuangdanMonitorActivity::class.java)

                        "胎心监护" -> {
                            // HomeViewModel.SYSNO is filled by getHospitalDetail, so before that
                            // request succeeds, or when the hospital has no sysNo (stored as ""),
                            // the tile only shows a toast instead of starting device detection.
                            if (HomeViewModel.SYSNO.isNullOrEmpty()) {
                                toast("该账号与胎心监护系统未完成配置，请联系客服处理")
                            } else {
                                attachActivity!!.startDeviceDetect()
                            }
                        }
                        "更多..." -> startActivity(HealthDetailActivity::class.java)
                    }
                }
            }

        })

        newsAdapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View, position: Int) {
                // Opens the tapped article by its articleId; getItem returning null skips the
                // click.
                newsAdapter?.getItem(position)?.let {
                    val articleId = it.articleId
                    ArticleDetailsActivity.start(attachActivity!!, articleId, null)

                }
            }
        })
        recycleProjectView?.adapter = projectAdapter
        recycleHealthView?.adapter = healthAdapter
        recycleNewView?.adapter = newsAdapter
        recycleNewView?.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        val horDivider = MyItemDecoration(attachActivity!!, 1)
        //横向间隔
        ContextCompat.getDrawable(attachActivity!!, R.drawable.transparent_divider)?.let { horDivider.setDrawable(it) }
        recycleNewView?.addItemDecoration(horDivider)

        val verDivider = MyItemDecoration(attachActivity!!, 0)
        ContextCompat.getDrawable(attachActivity!!, R.drawable.custom_divider_horizontal)?.let { verDivider.setDrawable(it) }
        recycleProjectView?.addItemDecoration(verDivider)
        articleListApi(0)
        getHospitalDetail()
    }

    /**
     * Applies the stored-status theme first, then observes user info so each new UserInfoData
     * re-themes and refills the header.
     */
    override fun initData() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
        initShowUI(pregnantStatus)
        homeViewModel.userInfoData.observe(this) {
            showUiByPregnantStatus(it)
        }

        projectAdapter?.setData(
            mutableListOf(
                ProductInfo("问医生", R.drawable.icon_index_askdt, "万名好医在线坐诊"),
                ProductInfo("VIP套餐", R.drawable.icon_index_vip, "多种套餐任意选择"),
                ProductInfo(
                    "操作手册",
                    R.drawable.icon_index_manual,
                    "遇到问题点这里"
                )
            )
        )

        healthAdapter?.setData(
            mutableListOf(
                ProductInfo(
                    "黄疸监测",
                    R.drawable.icon_index_hdjc
                ),
                ProductInfo("胎心监护", R.drawable.icon_index_txjh),
                ProductInfo("血糖监测", R.drawable.icon_index_xtjc),
                ProductInfo("血压监测", R.drawable.icon_index_xyjc),
                ProductInfo("更多...", R.drawable.icon_index_more)
            )
        )

        // Starts observing the unread count; the badge is updated from then on whenever the
        // LiveData changes.
        updateMessageCount()
    }

    /**
     * Posts the "RefreshUserInfo" String event, reloads page 1 and the hospital detail. This
     * fragment's own String handler also receives the event but ignores it. The refresh indicator
     * is closed right after the requests are sent, not when they return.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        EventBus.getDefault().post("RefreshUserInfo")
        articleListApi(1)
        getHospitalDetail()
        this.refreshLayout?.finishRefresh()
    }

    /**
     * Status 2 means load-more; articleListApi closes the load-more indicator itself, in onEnd or
     * on the last-page early return.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        articleListApi(2)
    }

    private fun updateMessageCount() {
        // A count above zero shows the badge with that number; zero or less hides it. onClick sets
        // the value to 0, which routes through here to hide the badge.
        homeViewModel.newMessageCount.observe(this) { count ->
            if (count > 0) {
                st_message_count?.visibility = View.VISIBLE
                st_message_count?.text = count.toString()
            } else {
                st_message_count?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets visibility, backgrounds, colours and status label for status 0, 1 or 2; any other
     * value, null included, leaves the views as they are. Text is not filled here, apart from the
     * fixed labels for 0 and 2.
     */
    private fun initShowUI(pregnantStatus: Int?) {
        when (pregnantStatus) {
            0 -> {
                tv_week?.visibility = View.INVISIBLE
                tv_day?.visibility = View.GONE
                tv_baby_weight_?.text = "备孕温馨提示"
                tv_baby_weight_?.visibility = View.VISIBLE
                tv_baby_weight?.visibility = View.GONE
                tv_baby_status?.visibility = View.GONE
                rl_home_bg_header?.setBackgroundResource(R.drawable.bg_index_byz)
                st_status?.setBackgroundResource(R.drawable.layout_view_bg_green_new)
                ll_by_status?.setBackgroundResource(R.drawable.layout_view_bg_green_new)
                iv_bg?.setBackgroundResource(R.drawable.bg_card_byz)
                rl_bg_color?.setBackgroundColor(resources.getColor(R.color.color_ECFFFF))
                tv_name?.setTextColor(resources.getColor(R.color.color_80e4de))
                st_status?.text = "备孕中 >"
            }

            1 -> {
                tv_week?.visibility = View.VISIBLE
                tv_day?.visibility = View.VISIBLE
                tv_baby_weight_?.visibility = View.GONE
                tv_baby_weight?.visibility = View.GONE
                tv_baby_status?.visibility = View.VISIBLE
                rl_home_bg_header?.setBackgroundResource(R.drawable.bg_index_hyz)
                ll_by_status?.setBackgroundResource(R.drawable.layout_view_bg_pink_new)
                iv_bg?.setBackgroundResource(R.drawable.bg_card_hyz)
                st_status?.setBackgroundResource(R.drawable.layout_view_bg_pink_new)
                rl_bg_color?.setBackgroundColor(resources.getColor(R.color.color_FFF7F6))
                tv_name?.setTextColor(resources.getColor(R.color.color_FFB3B2))
                st_status?.text = "怀孕中 >"
            }

            2 -> {
                tv_week?.text = "宝宝身高:"
                tv_baby_weight_?.text = "宝宝体重:"
                tv_week?.visibility = View.VISIBLE
                tv_day?.visibility = View.VISIBLE
                tv_baby_weight_?.visibility = View.VISIBLE
                tv_baby_weight?.visibility = View.VISIBLE
                tv_baby_status?.visibility = View.GONE
                rl_home_bg_header?.setBackgroundResource(R.drawable.bg_index_ysy)
                st_status?.setBackgroundResource(R.drawable.layout_view_bg_purple_new)
                ll_by_status?.setBackgroundResource(R.drawable.layout_view_bg_purple_new)
                iv_bg?.setBackgroundResource(R.drawable.bg_card_ysy)
                rl_bg_color?.setBackgroundColor(resources.getColor(R.color.color_F9F3FD))
                tv_name?.setTextColor(resources.getColor(R.color.color_F1CDFF))
                st_status?.text = "已生育 >"
            }
        }
    }

    /**
     * Re-themes first so the views shown or hidden match the status, then fills text. For status 1
     * the baby line prefers indexArmLength, then indexHeight, then weight alone; e.g.
     * indexArmLength "5" and indexWeight "30" give "宝宝顶臀长：5cm 体重：30g". Only status 2 makes tv_name
     * clickable, and it shows the baby's name there.
     */
    private fun showUiByPregnantStatus(userInfoData: UserInfoData) {
        initShowUI(userInfoData.pregnantStatus)
        when (userInfoData.pregnantStatus) {
            1 -> {
                tv_week?.text = userInfoData.indexGrowDayDesc ?: ""
                tv_day?.text = "距离出生还有" + (userInfoData.indexGrowDays ?: "") + "天"
                if (!TextUtils.isEmpty(userInfoData.indexArmLength)) {
                    tv_baby_status?.text =
                        "宝宝顶臀长：" + (userInfoData.indexArmLength
                            ?: "") + "cm 体重：" + (userInfoData.indexWeight ?: "") + "g"
                } else if (!TextUtils.isEmpty(userInfoData.indexHeight)) {
                    tv_baby_status?.text =
                        "宝宝身长：" + (userInfoData.indexHeight ?: "") + "cm 体重：" + (userInfoData.indexWeight
                            ?: "") + "g"
                } else {
                    tv_baby_status?.text =
                        "宝宝体重：" + (userInfoData.indexWeight ?: "") + "g"
                }

                tv_hy_detail?.text = userInfoData.indexContent
                showName(userInfoData.nickName)
                tv_name?.isClickable = false
            }

            2 -> {
                // For status 2, tv_week holds the height label set in initShowUI, so tv_day
                // carries the value in cm, and tv_baby_weight carries the weight in kg rather than
                // g.
                tv_day?.text = (userInfoData.indexHeight ?: "") + "cm"
                tv_baby_weight?.text = (userInfoData.indexWeight ?: "") + "kg"
                tv_hy_detail?.text = userInfoData.indexContent
                showName(userInfoData?.babyName)
                tv_name?.isClickable = true
            }

            0 -> {
                tv_hy_detail?.text = userInfoData.indexContent
                showName(userInfoData?.nickName)
                tv_name?.isClickable = false
            }
        }
    }

    /**
     * Names longer than 3 characters are cut to the 0 until 3 range and get "..." appended, e.g.
     * "Alexander" becomes "Ale..."; a name of 3 or fewer characters is shown whole, and null sets
     * null text.
     */
    private fun showName(name: String?) {
        var mName = name
        var temName = ""
        if (mName != null && mName!!.length > 3) {
            temName = mName.trimSubstring(0, 3) + "..."
            mName = temName
        }
        tv_name?.text = mName
    }

    /**
     * Matches the clicked view against the lazily found fields; tv_to_hospital and iv_into both
     * hand off to the host through listener.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view === fl_notification_message) {
            // Clearing the count before leaving lets the observer in updateMessageCount hide the
            // badge at once.
            homeViewModel.newMessageCount.value = 0
            NotificationMessageActivity.start(attachActivity!!, "HomeFragment")
        } else if (view === ll_search) {
            startActivity(SearchActivity::class.java)
        } else if (view === st_status) {
            startActivity(BaseInfoActivity::class.java)
        } else if (view == ll_by_status) {
            ArticleDetailsActivity?.start(attachActivity!!, -999, null)
        } else if (view === tv_name) {
            startActivity(MyBabyActivity::class.java)
        } else if (view === tv_to_hospital) {
            listener?.goHospitalFragment()
        } else if (view == iv_into) {
            listener?.goHospitalFragment()
        }
    }

    /**
     * EventBus picks among the three subScribeFun2 overloads by event type and runs them on the
     * main thread; this one only updates the hospital name and image and leaves
     * HomeViewModel.SYSNO unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(hospitalData: HospitalData) {
        tv_hospital_name?.text = hospitalData.name
        val img = hospitalData.img
        iv_hospital_header?.let {
            GlideApp.with(this)
                .load(img)
                .placeholder(R.drawable.icon_nopic)
                .error(R.drawable.icon_nopic)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(it)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(babyInfo: BabyInfo) {
        val nikeName = babyInfo.name
        showName(nikeName)
    }

    /**
     * 刷新文章
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(event: String) {
        // Every String posted on the default bus reaches this handler, including this fragment's
        // own "RefreshUserInfo"; only "refeshArticleList" reloads, from page 1.
        if (event == "refeshArticleList") {
            articleListApi(0)
        }
    }

    //取消eventBus事件注册
    override fun onDestroy() {
        // Pairs with the register call in initView so the bus no longer holds this fragment after
        // it is destroyed.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    //列表数据
    private var pageNo: Int = 1
    /**
     * Articles asked for per request.
     */
    private var pageSize: Int = 10
    /**
     * Set from the server's lastPage flag after each success; while true, load-more returns at
     * once without a request.
     */
    private var isLastPage: Boolean = false

    /**
     * refreshStatus 0 (first load or event) and 1 (pull-to-refresh) restart at page 1; any other
     * value, here 2, is load-more. Only load-more waits for the request to close the load-more
     * indicator.
     */
    private fun articleListApi(refreshStatus: Int) {
        if (refreshStatus == 0 || refreshStatus == 1) {
            pageNo = 1
            isLastPage = false
        } else {
            if (isLastPage) {
                refreshLayout?.finishLoadMore()
                return
            }
            // pageNo goes up before the request is sent. A failed load-more steps it back in
            // onFail, so the same page is asked for again.
            pageNo++
        }
        EasyHttp.post(this)
            .api(ArticleListApi(pageNo, pageSize))
            .request(object : HttpCallback<HttpData<BasePageData<ArticleData>>?>(this) {

                override fun onSucceed(result: HttpData<BasePageData<ArticleData>>?) {
                    // A restart replaces the list; load-more appends to it.
                    if (refreshStatus == 0 || refreshStatus == 1) {
                        newsAdapter?.clearData()
                    }
                    // When the server sends no lastPage the flag stays false, so load-more keeps
                    // asking for further pages.
                    isLastPage = false
                    val lastPage = result?.data?.lastPage
                    lastPage?.let {
                        isLastPage = it
                    }
                    result?.data?.data?.let { it1 -> newsAdapter?.addData(it1) }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    // Example: on page 3, load-more sends page 4 and a failure sets pageNo back to
                    // 3; a failed restart leaves pageNo at 1.
                    if (refreshStatus == 2 && pageNo > 1) {
                        pageNo--
                    }
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    if (refreshStatus != 0 && refreshStatus != 1) {
                        refreshLayout?.finishLoadMore()
                    }
                }
            })
    }

    /**
     * Re-reads the hospital id from UserManager on each call, so a changed hospital is picked up
     * on the next refresh. The view model's SYSNO and the header image and name are updated only
     * on success.
     */
    private fun getHospitalDetail() {
        hospitalId = UserManager.getHospitalId()
        EasyHttp.post(this)
            .api(HospitalDetailApi(hospitalId))
            .request(object : HttpCallback<HttpData<HospitalDetailData>>(this) {

                override fun onSucceed(result: HttpData<HospitalDetailData>) {
                    hospitalDetailData = result.data
                    // A null sysNo is stored as "", which the fetal monitoring tile treats as not
                    // set up.
                    HomeViewModel.SYSNO = hospitalDetailData?.sysNo.orEmpty()
                    // With no image URL the placeholder is set directly; otherwise Glide
                    // center-crops and then circle-crops the image, falling back to the same
                    // placeholder while loading or on error.
                    if (hospitalDetailData?.img.isNullOrEmpty())
                        iv_hospital_header?.setImageResource(R.drawable.icon_nopic)
                    else {
                        iv_hospital_header?.let {
                            GlideApp.with(this@HomeFragment)
                                .load(hospitalDetailData?.img)
                                .placeholder(R.drawable.icon_nopic)
                                .error(R.drawable.icon_nopic)
                                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                                .into(it)
                        }
                    }
                    tv_hospital_name?.text = hospitalDetailData?.name
                }
            })
    }

    /**
     * Holds the last successful hospital detail response.
     */
    private var hospitalDetailData: HospitalDetailData? = null
    /**
     * Overwritten from UserManager before each hospital request.
     */
    private var hospitalId: Int = 1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host context that does not implement OnMyFragmentLister makes this cast throw when
        // the fragment is attached.
        listener = (context as HomeFragment.OnMyFragmentLister)
    }
}
