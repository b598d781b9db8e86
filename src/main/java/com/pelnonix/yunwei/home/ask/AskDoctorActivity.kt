/*
 * Shows a paged, filterable list of doctors and lets the user open a doctor's profile or start a
 * consultation. initData loads the department list, and that request's onEnd loads the title list,
 * whose onEnd builds the drop-down menu. The doctor list loads at the same time. Picking a
 * department or title, searching, clearing the search box, or pulling to refresh all reload page 1
 * through getDoctorList(0), 1 or 2. sectionId, positionId, pageNo and isLastPage are shared
 * between these paths and are read when each request is built.
 */
package com.pelnonix.yunwei.home.ask

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseAdapter
import com.hjq.base.widget.VerticalItemDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.view.ClearEditText
import com.hjq.widget.view.drop.DropDownMenu
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.action.StatusAction
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.home.ask.adapter.AskTitleAdapter
import com.pelnonix.yunwei.home.ask.model.AskData
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultStartApi
import com.pelnonix.yunwei.home.ask.model.DoctorListApi
import com.pelnonix.yunwei.home.ask.model.PositionApi
import com.pelnonix.yunwei.home.ask.model.SectionApi
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.MyDestroyData
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.search.adapter.DoctorAdapter
import com.pelnonix.yunwei.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import okhttp3.Call

/**
 * desc :问医生-医生列表
 */
class AskDoctorActivity  : AppActivity(), StatusAction, OnRefreshLoadMoreListener {
    /**
     * These three views live inside the inflated constellationView, not the activity layout, so
     * they stay null until initView has inflated it.
     */
    private var hintLayout: StatusLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Set from each successful list response; while true, load-more stops before sending a
     * request.
     */
    private var isLastPage = false

    /**
     * Tab titles for the two menus, in the same order as popupViews; a tab falls back to its
     * header again when item 0 is picked.
     */
    private val headers: ArrayList<String> = arrayListOf("选择科室", "选择职称")
    private val popupViews = ArrayList<View>()
    /**
     * Content shown under the drop-down menu; it is inflated without a parent and handed to the
     * menu in initSearchUi.
     */
    private var constellationView: View? = null
    /**
     * Null means no filter; set from the picked item's id string.
     */
    private var sectionId: Int? = null
    private var positionId: Int? = null

    /**
     * Holds the department list, with a "全部" entry inserted at index 0 by getSectionList.
     */
    private val downAdapter1: AskTitleAdapter by lazy {
        AskTitleAdapter(this)
    }

    private val downAdapter2: AskTitleAdapter by lazy {
        AskTitleAdapter(this)
    }
    private val backView: ImageView by lazy {
        findViewById(R.id.iv_back)
    }
    private val et_search: ClearEditText? by lazy {
        findViewById(R.id.et_search)
    }
    private val tv_search: TextView by lazy {
        findViewById(R.id.tv_search)
    }

    private val mDropDownMenu: DropDownMenu? by lazy {
        findViewById(R.id.dropDownMenu)
    }

    private val doctorAdapter: DoctorAdapter by lazy {
        DoctorAdapter(this)
    }
    /**
     * Picks the menu icon and selected colour in setDrop.
     */
    private val pregnantStatus: Int? by lazy {
        UserManager.userPregnantStatus
    }
    private val hospitalId by lazy {
        UserManager.hospitalId
    }

    /**
     * Page numbers start at 1; getDoctorList resets to 1 on reload and adds 1 on load-more.
     */
    private var pageNo = 1
    private var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.activity_ask_doctor
    }

    /**
     * constellationView must be inflated before its child views are looked up and before the
     * adapters feed the list.
     */
    override fun initView() {
        setDrop()
        setOnClickListener(backView, tv_search
        )

        constellationView = getLayoutInflater().inflate(R.layout.activity_ask_data_list, null)

        hintLayout = constellationView?.findViewById(R.id.hl_status_hint)
        refreshLayout = constellationView!!.findViewById(R.id.rl_status_refresh)
        recyclerView = constellationView!!.findViewById(R.id.rv_data)

        downAdapter1.setOnItemClickListener { recyclerView, itemView, position ->
            val data = downAdapter1.getItem(position)
            // An id of "12" gives 12, while the empty id of the "全部" entry gives null, which
            // clears the department filter.
            sectionId=  data?.id?.takeIf { it.isNotEmpty() }?.toInt()
            //下滑列表中，哪些条目展示被选中状态
            downAdapter1.setCheckItem(
                position
            )
            //取出当前条目内容并设置给 DropDownMenu 的tab
            mDropDownMenu?.setTabText(if (position == 0) headers[0] else (data?.name?:"全部"))
            //关闭菜单
            mDropDownMenu?.closeMenu()

            // Reloads from page 1 with the loading view so the new filter applies.
            getDoctorList( 0)

        }
        downAdapter2.setOnItemClickListener { recyclerView, itemView, position ->
            val data = downAdapter2.getItem(position)
            // Same mapping as for departments: an empty id clears the title filter.
            positionId= data?.id?.takeIf { it.isNotEmpty() }?.toInt()
            //下滑列表中，哪些条目展示被选中状态
            downAdapter2.setCheckItem(position)
            //取出当前条目内容并设置给 DropDownMenu 的tab
            mDropDownMenu?.setTabText(if (position == 0) headers[1] else (data?.name?:"全部"))
            //关闭菜单
            mDropDownMenu?.closeMenu()
            getDoctorList( 0)

        }

        //使用RecyclerView展示下滑菜单列表
        val view1: RecyclerView = RecyclerView(this)
        val view2: RecyclerView = RecyclerView(this)
        view1.layoutManager = LinearLayoutManager(this)
        view2.layoutManager = LinearLayoutManager(this)
        view1.adapter = downAdapter1
        view2.adapter = downAdapter2
        // The add order must match headers, so index 0 is departments and index 1 is titles.
        popupViews.add(view1)
        popupViews.add(view2)


        doctorAdapter?.setOnItemClickListener { recyclerView, itemView, position ->
            val news= doctorAdapter?.getItem(position)
            news?.let {
                // Opens the profile by doctorId; a null item does nothing.
                DoctorIntroduceActivity.start(this,news.doctorId)
            }

        }
        doctorAdapter?.setOnChildClickListener(
            R.id.tv_ask_doctor,
            object : BaseAdapter.OnChildClickListener {
                override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                    val data = doctorAdapter?.getItem(position)
                    data?.let {
                        // A workStatus of 0 only shows a toast; any other value starts a
                        // consultation.
                        if (it.workStatus==0){
                            toast("当前医生在休息，请稍后再试！")
                        }else{
                            startAskDoctor(it.doctorId)
                        }

                    }
                }
            })


        recyclerView?.adapter=doctorAdapter
        recyclerView?.addItemDecoration(VerticalItemDecoration())
        refreshLayout?.setOnRefreshLoadMoreListener(this)

        // Returning true consumes the keyboard search action; other actions are passed on.
        et_search?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    getDoctorList( 0)
                    true
                }
                else -> false
            }
        }

        et_search?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Reloads the unfiltered list only when the box becomes empty; typing itself does
                // not trigger a request.
                if(p0 !=null && p0.length==0){
                    getDoctorList( 0)
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
    }

    /**
     * The department and title requests run one after another; the doctor list request runs
     * alongside them.
     */
    override fun initData() {
        getSectionList()
        getDoctorList( 0)
    }

/**
 * Needs constellationView from initView. It is called from the title request's onEnd, so the menu
 * is built whether the lists loaded or not.
 */
fun initSearchUi(){
    mDropDownMenu?.setDropDownMenu(headers, popupViews, constellationView!!)

}
    private fun setDrop() {
        // Status 0, 1 and 2 each get their own icon and colour; any other value, null included,
        // uses the same look as 1.
        when (pregnantStatus) {
            0 -> {
                mDropDownMenu?.setMenuSelectedIcon(R.mipmap.arr_dn1)
                mDropDownMenu?.setSelectedColor(resources.getColor(R.color.kejs))
            }
            1 -> {
                mDropDownMenu?.setMenuSelectedIcon(R.mipmap.arr_dn)
                mDropDownMenu?.setSelectedColor(resources.getColor(R.color.zise))
            }
            2 -> {
                mDropDownMenu?.setMenuSelectedIcon(R.mipmap.arr_dn2)
                mDropDownMenu?.setSelectedColor(resources.getColor(R.color.ylzhuse))
            }
            else -> {
                mDropDownMenu?.setMenuSelectedIcon(R.mipmap.arr_dn)
                mDropDownMenu?.setSelectedColor(resources.getColor(R.color.zise))
            }
        }
    }


    /**
     * 创建咨询
     */
    private fun startAskDoctor(doctorId: Int) {
        // The response body is not read; success only opens the consultation screen for the same
        // doctorId.
        EasyHttp.post(this)
            .api(ConsultStartApi(doctorId))
            .request(object : HttpCallback<HttpData<ConsultData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("联系医生中..")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }
                override fun onSucceed(data: HttpData<ConsultData>) {
                    ConsultationInformationActivity.start(this@AskDoctorActivity, doctorId)

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })

    }

    /**
     * 获取科室
     */

    private fun getSectionList(){
        // The dialog opened here is closed by getPositionList's onEnd, or by onFail below.
        EasyHttp.post(this)
            .api(SectionApi(UserManager.hospitalId))
            .request( object : HttpCallback<HttpData<List<AskData>>>(this) {

                override fun onStart(call: Call) {
                    showDialog("初始化参数..")
                }
                override fun onEnd(call: Call) {
                    // Runs after both success and failure, so the title list is always requested
                    // next.
                    getPositionList()

                }
                override fun onSucceed(data: HttpData<List<AskData>>) {
                    data.data?.let {
                        // The "全部" entry goes in at index 0, which the click listener treats as
                        // "no filter".
                        downAdapter1.data=it.toMutableList().also { m ->

                            m.add(0,AskData("全部",null,"","")) }

                    }

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    hideDialog()

                }
            })
    }


    /**
     * 获取职称
     */
    internal fun getPositionList(){
        // Only called from getSectionList's onEnd, so the dialog from that request is still open.
        EasyHttp.post(this)
            .api(PositionApi(""))
            .request( object : HttpCallback<HttpData<List<AskData>>>(this) {

                override fun onStart(call: Call) {
                }
                override fun onEnd(call: Call) {
                    // Closes the dialog opened by getSectionList, then attaches the menus.
                    hideDialog()
                    initSearchUi()

                }
                override fun onSucceed(data: HttpData<List<AskData>>) {
                    data.data?.let {
                        downAdapter2.data=it.toMutableList().also { m ->

                            m.add(0,AskData("全部",null,"","")) }

                    }


                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                    hideDialog()

                }
            })

    }
    /**
     * 查询列表
     * refreshStatus：0 带加载界面刷新，1 下拉刷新，2 上拉加载更多
     */
     internal fun getDoctorList(refreshStatus: Int) {
        // Modes 0 and 1 start again from page 1. Mode 2 moves to the next page, or stops with a
        // toast when the last page is reached. Example: pageNo 2 with isLastPage false becomes 3.
        hideKeyboard(currentFocus)

        if (refreshStatus == 1 || refreshStatus == 0) {
            pageNo = 1
            isLastPage = false
        } else {
            if (isLastPage){
                toast("已无更多数据！")
                refreshLayout?.finishLoadMore()
                // Ends the load-more animation here, because no request follows to end it in
                // onEnd.
                return
            }else{
                pageNo++
            }

        }



        // A null search text is sent as an empty string; positionId and sectionId are sent as they
        // are, null included.
        EasyHttp.post(this).api(
            DoctorListApi(
                pageNo, pageSize, et_search?.text?.toString()?:"",positionId,sectionId,1

            )
        ).request(object : HttpCallback<HttpData<List<MyDestroyData>>>(this) {
            override fun onStart(call: Call) {
                // Only mode 0 uses the full-screen loading state; modes 1 and 2 rely on the
                // refresh header and footer.
                if (refreshStatus == 0){
                    showLoading()
                }

            }

            override fun onEnd(call: Call) {
                // Stops the animation that matches the mode; mode 0 has none to stop.
                when(refreshStatus){
                    1->refreshLayout?.finishRefresh()
                    2->refreshLayout?.finishLoadMore()
                    else->{}
                }

            }

            override fun onSucceed(data: HttpData<List<MyDestroyData>>) {
                isLastPage=data.isLastPage
                when(refreshStatus){
                    0, 1->{
                        // A null list is neither empty nor filled, so it takes the showComplete
                        // branch and the adapter gets null data.
                        if (data.data?.isEmpty() == true) showEmpty() else showComplete()
                        doctorAdapter.data=data.data?.toMutableList()
                    }
                    else->doctorAdapter.addData(data.data?.toMutableList())
                }

            }

            override fun onFail(e: Exception?) {
                super.onFail(e)
                toast(e?.message)
                // Any mode that fails shows the error state, and its retry reloads from page 1.
                showError(object :StatusLayout.OnRetryListener{
                    override fun onRetry(layout: StatusLayout) {
                        getDoctorList(0)
                    }

                })
            }
        })
    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A pull-down reloads page 1 without the full-screen loading view.
        getDoctorList(1)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // A pull-up asks for the next page unless isLastPage is set.
        getDoctorList(2)
    }

    /**
     * [StatusAction]
     */
    override fun getStatusLayout() = hintLayout

    /**
     * The back icon closes the screen, and the search button reloads page 1 with the current text.
     */
    override fun onClick(view: View) {
        super.onClick(view)
       when(view){
           backView->finish()
           tv_search->getDoctorList(0)

       }
    }

    override fun onBackPressed() {
        // Back first closes an open drop-down menu; the screen only closes once the menu is shut.
        if (mDropDownMenu?.isShowing() == true) {
            mDropDownMenu?.closeMenu()
        } else {
            super.onBackPressed()
        }

    }


}
