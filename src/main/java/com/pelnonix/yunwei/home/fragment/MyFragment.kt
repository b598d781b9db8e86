/*
 * Builds the profile tab shown inside HomeActivity: a header strip of three shortcut items, a user
 * card, and a column of setting rows that each open another screen. initView registers for
 * EventBus, wires the click handlers and attaches the header adapter and its divider. initData
 * then fills the baby name and pregnancy-status styling from UserManager, fills the header list
 * and observes HomeViewModel's user and baby LiveData, which overwrite those values whenever they
 * emit. The view model comes from the host activity, so its data is shared across that activity.
 * Baby names can also arrive as EventBus events until onDestroy unregisters the fragment.
 */
package com.pelnonix.yunwei.home.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.base.BaseAdapter
import com.hjq.base.widget.MyItemDecoration
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.SettingBar
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.home.HomeActivity
import com.pelnonix.yunwei.home.adapter.MyAdapter
import com.pelnonix.yunwei.home.model.ProductInfo
import com.pelnonix.yunwei.home.operation.CommonListActivity
import com.pelnonix.yunwei.home.viewmodel.HomeViewModel
import com.pelnonix.yunwei.http.glide.GlideApp
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.monitoring.HealthDetailActivity
import com.pelnonix.yunwei.my.BaseInfoActivity
import com.pelnonix.yunwei.my.MyDoctorActivity
import com.pelnonix.yunwei.my.MyOrderActivity
import com.pelnonix.yunwei.my.MySettingActivity
import com.pelnonix.yunwei.my.baby.MyBabyActivity
import com.pelnonix.yunwei.my.device.MyDeviceActivity
import com.pelnonix.yunwei.my.feedback.UserFeedbackActivity
import com.pelnonix.yunwei.my.model.BabyInfo
import com.pelnonix.yunwei.notification.NotificationMessageActivity
import com.pelnonix.yunwei.other.PermissionCallback

import okhttp3.internal.trimSubstring

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyFragment: AppFragment<HomeActivity>() {

    /**
     * Views are looked up lazily, so the first access must come after the layout is inflated;
     * every later use goes through ?. in case the lookup returned null.
     */
    private val recycleHeaderView by lazy { findViewById<RecyclerView>(R.id.recycle_header) }

    /**
     * Needs attachActivity, so it can only be created once the fragment is attached; initView is
     * its first use.
     */
    private val headerAdapter by lazy { MyAdapter(attachActivity!!) }

    //上面背景区域
    private val ll_bg_status by lazy { findViewById<LinearLayout>(R.id.ll_bg_status) }

    //我的收藏设置
    private val sb_collect_list by lazy { findViewById<SettingBar>(R.id.sb_collect_list) }

    //用户大头像
    private val image_icon by lazy { findViewById<ImageView>(R.id.image_icon) }

    //设置用户信息
    private val rl_base_info by lazy { findViewById<RelativeLayout>(R.id.rl_base_info) }

    //系统设置
    private val sb_setting by lazy { findViewById<SettingBar>(R.id.sb_setting) }

    //设置宝宝
    private val babySettingBar by lazy { findViewById<SettingBar>(R.id.bar_baby) }

    //设置设备
    private val deviceSettingBar by lazy { findViewById<SettingBar>(R.id.bar_device) }

    //消息
    private val sb_message by lazy { findViewById<SettingBar>(R.id.sb_message) }

    //我的医生
    private val sb_my_doctor by lazy { findViewById<SettingBar>(R.id.sb_my_doctor) }

    //意见反馈
    private val sb_feedback by lazy { findViewById<SettingBar>(R.id.sb_feedback) }

    //联系我们
    private val sb_call by lazy { findViewById<SettingBar>(R.id.sb_call) }

    //顶部用户id，名字
    private val tv_id_name by lazy { findViewById<TextView>(R.id.tv_id_name) }

    //顶部用户状态
    private val tv_status by lazy { findViewById<ShapeTextView>(R.id.tv_status) }

    /**
     * Read once per fragment instance; later changes reach the screen only through the
     * babyInfoData observer or the EventBus subscriber.
     */
    private val babyName by lazy { UserManager.getBabyName() }
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }

    companion object {
        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }

    /**
     * Scoped to the host activity rather than the fragment, so userInfoData, babyInfoData and
     * newMessageCount are the same instances the activity and its other fragments use.
     */
    private val homeViewModel by lazy {
        ViewModelProvider(attachActivity!!)[HomeViewModel::class.java]
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_layout
    }

    override fun initView() {
        // Paired with the unregister in onDestroy; without this call subScribeFun2 never receives
        // BabyInfo events.
        EventBus.getDefault().register(this)
        setOnClickListener(
            rl_base_info, sb_setting, sb_message, sb_my_doctor,babySettingBar,deviceSettingBar
            ,sb_collect_list,sb_feedback,sb_call)
        headerAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(
                recyclerView: RecyclerView,
                itemView: View,
                position: Int
            ) {
                // Items are dispatched by title text, so these strings must match exactly the
                // titles passed to setData in initData; a title with no match does nothing.
                headerAdapter.getItem(position)?.let {
                    when (it.title) {
                        "健康数据" -> {
                            startActivity(HealthDetailActivity::class.java)
                        }

                        "我的订单" -> {
                            startActivity(MyOrderActivity::class.java)
                        }

                        "我的咨询" -> {
                            NotificationMessageActivity.start(attachActivity!!, "MyFragment")
                        }
                    }
                }
            }
        })
        recycleHeaderView?.adapter = headerAdapter
        // Divider between the horizontally laid out header items, drawn with custom_divider when
        // that drawable resolves, otherwise with the decoration's own default.
        val decoration = MyItemDecoration(attachActivity!!, RecyclerView.HORIZONTAL)
        ContextCompat.getDrawable(attachActivity!!, R.drawable.custom_divider)?.let {
            decoration.setDrawable(it)
        }
        recycleHeaderView?.addItemDecoration(decoration)
    }

    override fun initData() {
        // Shows the stored name first, so the row is not blank before babyInfoData emits.
        babySettingBar?.setRightText(getBabyName(babyName.orEmpty()))
        initShowUI(pregnantStatus)

        // Bound to the fragment's lifecycle; each emission rewrites the displayed name, the status
        // styling and the avatar.
        homeViewModel.userInfoData.observe(this, Observer {
            var nickName=it.nickName
            if (!TextUtils.isEmpty(nickName.toString().trim())){
                val intg=nickName?.length
                // Names longer than 8 characters are cut to 8 plus an ellipsis, so a 10-character
                // name shows as its first 8 characters followed by "...".
                if (intg!=null&&intg>8){
                    nickName = nickName!!.trimSubstring(0, 8) + "...";
                }
            }
            tv_id_name?.setText(nickName)
            initShowUI(it.pregnantStatus)
            val head=it.avatar
            // The avatar is center-cropped and then circle-cropped; the default header icon is
            // shown while loading and when loading fails.
            image_icon?.let { icon ->
                GlideApp.with(this)
                    .load(head)
                    .placeholder(R.mipmap.icon_header)
                    .error(R.mipmap.icon_header)
                    .transform(MultiTransformation<Bitmap>(CenterCrop(), CircleCrop()))
                    .into(icon)
            }
        })

        homeViewModel.babyInfoData.observe(this,Observer{
            babySettingBar?.setRightText(getBabyName(it?.name.orEmpty()))
        })

        // The list order here is the display order of the header strip.
        headerAdapter.setData(
            mutableListOf(
                ProductInfo("健康数据", R.mipmap.jksj),
                ProductInfo("我的订单", R.mipmap.wddd),
                ProductInfo("我的咨询", R.mipmap.wdzx)
            )
        )
    }

    /**
     * Returns an empty string for empty input; otherwise it keeps at most 3 characters, so a
     * 5-character name becomes its first 3 plus "...", while a 3-character name is returned
     * unchanged.
     */
    private fun getBabyName(s: String): String {
        var name:String=""
        if (TextUtils.isEmpty(s)){
            name=""
        }else{
            name = s
            val intg=name?.length
            if (intg!=null&&intg>3){
                name= name?.substring(0,3) + "...";
            }
        }
        return name
    }
    /**
     * Maps status codes 0, 1 and 2 to a background colour, a label and a matching text colour.
     * Null or any other value changes nothing, so the earlier styling (or the layout default)
     * stays in place.
     */
    private fun initShowUI(s: Int?) {
        when (s) {
            0 -> {
                ll_bg_status?.setBackgroundColor(resources.getColor(R.color.kejs))
                tv_status?.setText("备孕中")
                tv_status?.setTextColor(resources.getColor(R.color.kejs))
            }

            1 -> {
                ll_bg_status?.setBackgroundColor(resources.getColor(R.color.zise))
                tv_status?.setText("怀孕中")
                tv_status?.setTextColor(resources.getColor(R.color.zise))
            }

            2 -> {
                ll_bg_status?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                tv_status?.setText("已生育")
                tv_status?.setTextColor(resources.getColor(R.color.ylzhuse))
            }

        }
    }

    /**
     * Views are compared by identity with the lazy fields, so each target must be the same
     * instance that was registered in initView.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        if (view === rl_base_info) { // 基本信息
            startActivity(BaseInfoActivity::class.java)
        } else if (view === sb_setting) { // 系统设置
            startActivity(MySettingActivity::class.java)
        } else if (view === babySettingBar) { //我的宝宝
           startActivity(MyBabyActivity::class.java)
        } else if (view === deviceSettingBar) { //我的设备
            // The device screen opens only when both location permissions are granted; a partial
            // grant leaves the user on this screen.
            XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION,Permission.ACCESS_COARSE_LOCATION)
                .request(object : PermissionCallback(){
                    override fun onGranted(
                        permissions: MutableList<String>?,
                        all: Boolean
                    ) {
                        if (all) {
                            startActivity(MyDeviceActivity::class.java)
                        }
                    }

                    override fun onDenied(
                        permissions: MutableList<String>,
                        never: Boolean
                    ) {
                        // Denial handling is left entirely to PermissionCallback.
                        super.onDenied(permissions, never)
                    }
                })
        } else if (view === sb_message) { //消息
            // Resets the shared unread counter before opening the message list, so anything in the
            // activity observing newMessageCount sees zero.
            homeViewModel.newMessageCount.value = 0 //改变消息数量
            NotificationMessageActivity.start(attachActivity!!, "HomeFragment")
        } else if (view === sb_my_doctor) { //我的医生
            startActivity(MyDoctorActivity::class.java)
        } else if (view === sb_collect_list) { //我的收藏
            // CommonListActivity decides what these three arguments select.
            CommonListActivity.start(attachActivity!!, 4,0,0)
        } else if (view === sb_feedback) { //意见反馈
            startActivity(UserFeedbackActivity::class.java)
        } else if (view === sb_call) { //联系我们
            // Here the permission request is made on the host activity, while the device branch
            // makes it on the fragment. The call is placed only when CALL_PHONE is granted, and
            // ACTION_CALL dials straight away with no dialer confirmation.
            XXPermissions.with(attachActivity!!).permission(Permission.CALL_PHONE).request(object : PermissionCallback() {
                override fun onGranted(permissions: MutableList<String?>?, all: Boolean) {
                    if (all) {
                        val intent = Intent("android.intent.action.CALL")
                        intent.data = Uri.parse("tel:400-123-4567")
                        startActivity(intent)
                    }
                }
            })

        }
    }
    /**
     * Delivered on the main thread, so the view can be updated directly; this path shows the name
     * in full instead of shortening it with getBabyName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(info: BabyInfo) {
        babySettingBar?.setRightText(info.name)
    }

    /**
     * Releases the EventBus registration made in initView, so no events reach this fragment after
     * it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
