/*
 * Shows the detail page of one membership package, with a three-page pager of fragments and a tab
 * strip that stays in step with it. On creation, initView wires up the pager and tabs, and
 * initData tints the pay button, then posts a detail request keyed by the id extra. A successful
 * response fills the header views, adds the tab titles and pushes the notice and item list into
 * the activity-scoped VipDetailVM. The pay button opens an agreement dialog, and confirming it
 * starts BuyVipActivity with the package id.
 */
package com.pelnonix.yunwei.vip

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.FragmentPagerAdapter
import com.hjq.base.widget.RoundImageView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.widget.layout.NestedViewPager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.aop.Log
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.ui.adapter.TabAdapter
import com.pelnonix.yunwei.vip.dialog.AgreeDialog
import com.pelnonix.yunwei.vip.fragement.VipCommentFragment
import com.pelnonix.yunwei.vip.fragement.VipKnowFragment
import com.pelnonix.yunwei.vip.fragement.VipProjectFragment
import com.pelnonix.yunwei.vip.model.VipDetailApi
import com.pelnonix.yunwei.vip.viewmodel.VipDetailVM
import com.pelnonix.yunwei.manager.UserManager
import okhttp3.Call

/**
 *    desc   : 会员套餐详情页
 */
class VipDetailActivity: AppActivity(), TabAdapter.OnTabListener,
    ViewPager.OnPageChangeListener {


    companion object {

        /**
         * Extra key written by start and read back in both initView and getVipDetail.
         */
        private const val VIP_ID = "vip_id"

        @Log
        fun start(activity: BaseActivity, VipId: Int?) {
            val intent = Intent(activity, VipDetailActivity::class.java)
            intent.putExtra(VIP_ID, VipId)
            activity.startActivity(intent)
        }
    }


    //用户孕期状态
    private val pregnantStatus: Int? by lazy { UserManager.userPregnantStatus }

    /**
     * Holds the three fragments in a fixed order: project, notice, comment. Tab positions 0 to 2
     * map one-to-one onto these pages.
     */
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null


    /**
     * Stays empty until setVipDetailInfo adds titles from the response.
     */
    private var tabAdapter: TabAdapter? = null
    private val recycleTabView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_vip_tab) }
    private val pagerVipView: NestedViewPager? by lazy { findViewById<NestedViewPager>(R.id.vp_vip_pager) }

    private val buttonPayView: Button? by lazy { findViewById<Button>(R.id.btn_pay) }
    private val image: RoundImageView? by lazy { findViewById<RoundImageView>(R.id.image) }
    private val tv_vpi_name: TextView? by lazy { findViewById<TextView>(R.id.tv_vpi_name) }
    private val tv_amount: TextView? by lazy { findViewById<TextView>(R.id.tv_amount) }
    private val order_count: TextView? by lazy { findViewById<TextView>(R.id.order_count) }

    /**
     * Scoped to this activity, so any fragment that asks the activity's provider for VipDetailVM
     * gets this same instance and its notice and itemList values.
     */
    private val vipDetailVM:VipDetailVM by lazy {
        ViewModelProvider(this).get(VipDetailVM::class.java)
    }

    /**
     * Stays null until a response arrives, and is reset to null by a null response. onClick uses
     * it to decide whether the pay dialog can open.
     */
    private var vipDetailData: VipDetailApi.Data? = null


    /**
     * Drawable resource id passed to AgreeDialog. It stays 0 unless showUi matched a status.
     */
    private var dialogButtonColor: Int = 0 //协议Dialog显示的按钮颜色

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_detail
    }

    override fun initView() {
        // Stores the id in the ViewModel before any fragment is attached.
        vipDetailVM.vipId = getInt(VIP_ID)
        setOnClickListener(buttonPayView)
        // These titles belong to the pager. The visible tab strip gets its own titles later, from
        // the response.
        pagerAdapter = FragmentPagerAdapter(this)
        pagerAdapter?.addFragment(VipProjectFragment.newInstance(), "项目(8)")
        pagerAdapter?.addFragment(VipKnowFragment.newInstance(), "须知")
        pagerAdapter?.addFragment(VipCommentFragment.newInstance(), "评价(10万+)")
        pagerVipView?.adapter = pagerAdapter
        // Swipes update the tab highlight through onPageSelected, and onTabSelected moves the
        // pager the other way.
        pagerVipView?.addOnPageChangeListener(this)
        tabAdapter = TabAdapter(this)
        recycleTabView?.adapter = tabAdapter
    }

    override fun initData() {
        // The colours are set before the request, so they apply even if the request fails.
        showUi()
        getVipDetail()
    }


    private fun showUi(){
        // Any other status, including null, leaves the button's default background and
        // dialogButtonColor at 0.
        when (pregnantStatus) {
            2 -> {
                buttonPayView?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                dialogButtonColor = R.drawable.layout_view_bg_lvse
            }
            1 -> {
                buttonPayView?.setBackgroundColor(resources.getColor(R.color.zise))
                dialogButtonColor = R.drawable.layout_view_bg_zise
            }
            0 -> {
                buttonPayView?.setBackgroundColor(resources.getColor(R.color.kejs))
                dialogButtonColor = R.drawable.layout_view_bg_blue
            }
        }
    }

    private fun getVipDetail() {
        // onStart shows the loading dialog and onEnd hides it, so the dialog covers both success
        // and failure.
        EasyHttp.post(this)
            .api(VipDetailApi(getInt(VIP_ID) as Int))
            .request(object : HttpCallback<HttpData<VipDetailApi.Data?>>(this) {
                override fun onStart(call: Call) {
                    showDialog("数据加载中...")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(result: HttpData<VipDetailApi.Data?>) {
                    // result.data may be null, and setVipDetailInfo handles that case.
                    setVipDetailInfo(result.data)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }



    fun setVipDetailInfo(data: VipDetailApi.Data?) {
        // The field is assigned before the null check, so a null response clears any earlier data
        // and the pay button falls back to the toast.
        vipDetailData = data
        if (data == null) return
        data.run {
            image?.let {
                GlideApp.with(context).load(data.img).placeholder(R.drawable.icon_nopic_square).error(R.drawable.icon_nopic_square).into(it)
            }
            tv_vpi_name?.text = data.name
            tv_amount?.text = "￥"+data.amount
            order_count?.text = "已售"+data.orderCount
            //初始化Tab
            var itemTitle = ""
            var knowTitle = "须知"
            var commentTitle = "评价"
            // Example: an itemList of size 3 gives "项目(3)", while a null or empty list gives "项目".
            if (data.itemList.isNullOrEmpty()) itemTitle = "项目" else itemTitle = "项目(${data.itemList?.size})"
            // commentCount is a string. Empty, null or "0" gives the plain title, and "12" gives
            // "评价(12)".
            if (!data.commentCount.isNullOrEmpty() && data.commentCount!="0") commentTitle = "评价(${data.commentCount})" else commentTitle = "评价"

            // Each call appends three titles, one per pager page.
            tabAdapter?.addItem(itemTitle)
            tabAdapter?.addItem(knowTitle)
            tabAdapter?.addItem(commentTitle)

            // The listener is registered only after data arrives.
            tabAdapter?.setOnTabListener(this@VipDetailActivity)

            // The notice is always pushed, even when null. The item list is pushed only when it is
            // non-empty, so otherwise observers keep the earlier value.
            vipDetailVM.notice.value=data.notice
            if (!data.itemList.isNullOrEmpty()) {
                vipDetailVM.itemList.value = data.itemList
            }
        }
    }

    /**
     * [View.OnClickListener]
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view == buttonPayView ){
            // With no data, the toast shows and the let below is skipped. With data but a null
            // vipId, nothing happens.
            if (vipDetailData==null ) toast("暂未获取到套餐信息，请稍后再试！")
            vipDetailData?.vipId?.let {
                showAgreeDialog(it)
            }
        }
    }


    /**
     * 显示协议Dialog
     */
    private fun showAgreeDialog(vipId: Int) {
        // The dialog text falls back to an empty string, and the button drawable comes from
        // showUi.
        AgreeDialog.Builder(this)
            .setContainerText(vipDetailData?.consend ?: "")
            .setButtonColor(dialogButtonColor)
            .setAutoDismiss(true)
            .setListener(object : AgreeDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // Opens the purchase screen with the id that was captured when the dialog was
                    // built.
                    BuyVipActivity.start(this@VipDetailActivity,vipId)
                }

                override fun onCancel(dialog: BaseDialog) {
                    super.onCancel(dialog)
                }
            })
            .show()
    }


    /**
     * [TabAdapter.OnTabListener]
     */
    override fun onTabSelected(recyclerView: RecyclerView, position: Int): Boolean {
        // 切换 ViewPager
        pagerVipView?.currentItem = position
        return true
    }


    /**
     * [ViewPager.OnPageChangeListener]
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Keeps the tab highlight on the page the user swiped to.
        tabAdapter?.setSelectedPosition(position)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the adapter and both listeners so the pager and tab adapter no longer refer to
        // this activity.
        pagerVipView?.adapter = null
        pagerVipView?.removeOnPageChangeListener(this)
        tabAdapter?.setOnTabListener(null)
    }

}
