package com.pelnonix.yunwei.home

import android.app.Activity
import com.pelnonix.yunwei.manager.download.compareVersion
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppConfig
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.helper.HanziToPinyin
import com.pelnonix.yunwei.home.fragment.HomeFragment
import com.pelnonix.yunwei.home.fragment.HospitalFragment
import com.pelnonix.yunwei.home.fragment.MyFragment
import com.pelnonix.yunwei.home.model.AddressData
import com.pelnonix.yunwei.home.model.GetCityApi
import com.pelnonix.yunwei.home.model.GetProvinceApi
import com.pelnonix.yunwei.home.viewmodel.HomeViewModel
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.MyActivityManager
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.BabyInfo
import com.pelnonix.yunwei.my.model.GetBabyListApi
import com.pelnonix.yunwei.my.model.GetUserInfoApi
import com.pelnonix.yunwei.my.model.UpdateApi
import com.pelnonix.yunwei.my.model.UserInfoData
import com.pelnonix.yunwei.my.model.UserInfoDataUpLoad
import com.pelnonix.yunwei.notification.NotificationMessageActivity
import com.pelnonix.yunwei.other.DoubleClickHelper
import com.pelnonix.yunwei.ui.adapter.NavigationAdapter
import com.pelnonix.yunwei.ui.dialog.UpdateDialog
import com.zaaach.citypicker.db.DBManager
import io.rong.imkit.config.RongConfigCenter
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel
import io.rong.imkit.notification.NotificationConfig
import io.rong.imlib.model.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class HomeActivity : AppActivity(), NavigationAdapter.OnNavigationListener,HomeFragment.OnMyFragmentLister {

    private val viewPager by lazy { findViewById<ViewPager>(R.id.vp_home_pager) }
    private val navigationView by lazy { findViewById<RecyclerView>(R.id.rv_home_navigation) }
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }

    private var navigationAdapter: NavigationAdapter? = null
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    var dbManager: DBManager? = null
    var mUserInfo: UserInfoDataUpLoad? = null

    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this)[HomeViewModel::class.java]
    }

    private val mConversationListViewModel: ConversationListViewModel by lazy {
        ViewModelProvider(this)[ConversationListViewModel::class.java]
    }

    companion object {
        var IS_NEED_REFRESH = false
        @JvmOverloads
        fun start(context: Context, fragmentClass: Class<out AppFragment<*>?> = HomeFragment::class.java) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("fragmentClass", fragmentClass)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.home_activity
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        dbManager = DBManager(getActivity())
        val adapter = NavigationAdapter(this)
        adapter.addItem(
            NavigationAdapter.MenuItem(
                adapter.getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, getHomeIconByPregnantStatus(pregnantStatus)[0]),
                pregnantStatus
            )
        )
        adapter.addItem(
            NavigationAdapter.MenuItem(
                adapter.getString(R.string.home_nav_found),
                ContextCompat.getDrawable(this, getHomeIconByPregnantStatus(pregnantStatus)[1]),
                pregnantStatus
            )
        )
        adapter.addItem(
            NavigationAdapter.MenuItem(
                adapter.getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, getHomeIconByPregnantStatus(pregnantStatus)[2]),
                pregnantStatus
            )
        )
        adapter.setOnNavigationListener(this)
        navigationView?.adapter = adapter
        navigationAdapter = adapter
    }

    override fun initData() {
        UserManager.saveWeiXingFrom("MySettingActivity")
        getBabyInfo()
        val adapter = FragmentPagerAdapter<AppFragment<*>>(this)
        adapter.addFragment(HomeFragment.newInstance())
        adapter.addFragment(HospitalFragment.newInstance())
        adapter.addFragment(MyFragment.newInstance())
        viewPager?.adapter = adapter
        pagerAdapter = adapter
        onNewIntent(getIntent())
        initImConnect()
        watchConversationList()
        //设置融云通知消息样式
        setRongNotification()
        getAppUpdateHttp("huawei")
        lifecycleScope.launch(Dispatchers.IO) {
            getProvinceCityArea()
        }
    }

    /**
     * 自定义融云通知栏样式
     */
    private fun setRongNotification() {
        RongConfigCenter.notificationConfig().interceptor = object : NotificationConfig.Interceptor {
            override fun onRegisterChannel(defaultChannel: NotificationChannel): NotificationChannel {
                return defaultChannel
            }

            override fun isHighPriorityMessage(message: Message?): Boolean {
                return false
            }

            override fun isNotificationIntercepted(message: Message?): Boolean {
                return true
            }

            override fun onPendingIntent(defaultPendingIntent: PendingIntent?, notificationEntry: Intent?): PendingIntent {
                val intent = Intent(applicationContext, NotificationMessageActivity::class.java)
                notificationEntry?.putExtra("come_from","HomeFragment")
                return PendingIntent.getActivity(applicationContext,1,intent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
    }

    private fun initImConnect() {
        UserManager.IMToken?.let { homeViewModel.connect(it) }
        homeViewModel.userInfoRe.observe(this) {
            if (it.isNullOrEmpty()) return@observe
            if (homeViewModel.isFirst) {
                homeViewModel.isFirst = false
            }
        }
        getUserInfo()
    }

    private fun watchConversationList(){
        mConversationListViewModel.conversationListLiveData.observe(this) {
            var countUnreadMessage = 0
            for (i in it) {
                countUnreadMessage += i.mCore.unreadMessageCount
            }
            if (homeViewModel.newMessageCount.value != countUnreadMessage)
                homeViewModel.newMessageCount.value = countUnreadMessage
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pagerAdapter?.let {
            switchFragment(it.getFragmentIndex(getSerializable("fragmentClass")))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) { // 保存当前 Fragment 索引位置
        super.onSaveInstanceState(outState)
        viewPager?.let {
            outState.putInt("fragmentIndex",it.currentItem)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) { // 恢复当前 Fragment 索引位置
        super.onRestoreInstanceState(savedInstanceState)
        switchFragment(savedInstanceState.getInt("fragmentIndex"))
    }

    /**
     * 切换 Fragment
     */
    private fun switchFragment(fragmentIndex: Int) {
        if (fragmentIndex == -1) {
            return
        }
        if(fragmentIndex == 0 || fragmentIndex == 1 || fragmentIndex == 2){
            viewPager?.currentItem = fragmentIndex
            navigationAdapter?.setSelectedPosition(fragmentIndex)
        }
    }

    /**
     * 获取孕期阶段对应不同的图标
     */
    private fun getHomeIconByPregnantStatus(status : Int) : Array<Int>{
        when(status){
            1 ->{
                return  arrayOf(R.drawable.home_home_selector1,R.drawable.home_hospital_selector1,R.drawable.home_me_selector1)
            }
            2 ->{
                return arrayOf(R.drawable.home_home_selector2,R.drawable.home_hospital_selector2,R.drawable.home_me_selector2)
            }
            else ->{
                return  arrayOf(R.drawable.home_home_selector,R.drawable.home_hospital_selector,R.drawable.home_me_selector)
            }
        }
    }

    /**
     * 获取进程名
     * @param context
     * @return 进程名
     */
    private fun getCurProcessName(context: Context): String? {
        val pid = Process.myPid()
        val mActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (appProcess in mActivityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return null
    }

    override fun onNavigationItemSelected(position: Int): Boolean {
        when (position) {
            0, 1, 2 -> {
                viewPager?.currentItem = position
                return true
            }
            else -> {
            }
        }
        return false
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 指定导航栏背景颜色
            .navigationBarColor(R.color.white)
    }

    override fun onBackPressed() {
        if (!DoubleClickHelper.isOnDoubleClick()) {
            toast(R.string.home_exit_hint)
            return
        }
        moveTaskToBack(false)
        postDelayed({ MyActivityManager.getInstance().finishAllActivities() }, 300)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager?.adapter = null
        navigationView?.adapter = null
        EventBus.getDefault().unregister(this)
        navigationAdapter?.setOnNavigationListener(null)
    }

    private fun getUserInfo() {
        EasyHttp.post(this)
            .api(GetUserInfoApi(UserManager.getCurrUserId()))
            .request(object : HttpCallback<HttpData<UserInfoData?>>(this) {
                override fun onStart(call: Call) {
                    super.onStart(call)
                    showDialog("初始化...")
                }

                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<UserInfoData?>) {
                    data.data?.let {
                        homeViewModel.userInfoData.value = it
                        homeViewModel.saveRongUserInfo(it)
                        UserManager.saveUserPregnantStatus(it.pregnantStatus) // 备孕状态
                        UserManager.saveUserPhone(it.mobile)
                        this@HomeActivity.toChangeUI(it.pregnantStatus)
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    mUserInfo?.let {
                        val data =
                            UserInfoData(
                                it.name, it.avatar, it.nickName, it.birthday, 0, it.mobile, "",
                                "", "", "", "", it.urgentName, it.urgentMobile, "", it.pregnantStatus,
                                it.height, it.weight, it.babyBirthday, "", it.babyGender, it.babyWeight,
                                it.birthOrder, it.birthType, it.birthWeek, it.babyId,
                                0, 0, 0, 0,
                                "", "", "", "",
                                "", "", "", it.highFactor,"")
                        homeViewModel.userInfoData.value = data
                        homeViewModel.saveRongUserInfo(data)
                        UserManager.saveUserPregnantStatus(it.pregnantStatus) // 备孕状态
                        this@HomeActivity.toChangeUI(it.pregnantStatus)
                    }
                    toast(e?.message)
                }
            })
    }

    fun toChangeUI(pregnantStatus: Int) {
        val list: MutableList<NavigationAdapter.MenuItem?> = ArrayList<NavigationAdapter.MenuItem?>()
        list.add(
            NavigationAdapter.MenuItem(
                this.getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, getHomeIconByPregnantStatus(pregnantStatus)[0]),
                pregnantStatus
            )
        )
        list.add(
            NavigationAdapter.MenuItem(
                this.getString(R.string.home_nav_found),
                ContextCompat.getDrawable(this, getHomeIconByPregnantStatus(pregnantStatus)[1]),
                pregnantStatus
            )
        )
        list.add(
            NavigationAdapter.MenuItem(
                this.getString(R.string.home_nav_me), ContextCompat.getDrawable(this, getHomeIconByPregnantStatus(pregnantStatus)[2]),
                pregnantStatus
            )
        )
        navigationAdapter?.data = list
        navigationAdapter?.notifyDataSetChanged()
    }

    fun getBabyInfo() {
        EasyHttp.post(this)
            .api(GetBabyListApi())
            .request(object : HttpCallback<HttpData<List<BabyInfo>?>>(this) {
                override fun onSucceed(data: HttpData<List<BabyInfo>?>) {
                    data.data?.let {
                        for (b in it) {
                            if (b?.current == true) {
                                UserManager.saveBabyName(b.name)
                                homeViewModel.babyInfoData.value = b
                                break
                            }
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    override fun goHospitalFragment() {
        this.switchFragment(1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(userInfo: UserInfoDataUpLoad) {
        mUserInfo = userInfo
        getUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun2(str: String) {
        if ("RefreshUserInfo" == str) {
            getUserInfo()
            getBabyInfo()
        }
        if ("RefreshBabyInfo" == str) {
            getBabyInfo()
        }
    }

    /**
     * 获取省市地区信息
     */
    private suspend fun getProvinceCityArea() {
        EasyHttp.post(this)
            .api(GetProvinceApi())
            .request(object : HttpCallback<HttpData<List<AddressData>?>>(this) {
                override fun onSucceed(data: HttpData<List<AddressData>?>) {
                    if (data.data!= null && data.data!!.isNotEmpty()) {
                        dbManager?.clearAll()
                    }
                    data.data?.let {
                        for (item in it) {
                            toGetCityInfo(item.id,item.name)
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    /**
     * 获取市
     */
    fun toGetCityInfo(provinceId :Int,name : String) {
        EasyHttp.post(this)
            .api(GetCityApi(provinceId))
            .request(object : HttpCallback<HttpData<List<AddressData>?>>(this) {
                override fun onSucceed(data: HttpData<List<AddressData>?>) {
                    if (data.data!= null && data.data!!.isNotEmpty()) {
                        var db : SQLiteDatabase? = null
                        try {
                            data.data?.let {
                                for (item in it) {
                                    db = dbManager?.insertCityData(
                                        item.name,
                                        getPinYin(item.name),
                                        item.id.toString(),
                                        name
                                    )
                                }
                            }
                        }catch (e : Exception){

                        }finally {
                            db?.close()  //一定要 需要关闭数据库
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                }
            })
    }

    /**
     * 地区当期首字母
     */
    fun getPinYin(input: String?): String {
        var result = ""
        try {
            var i = input
            if (!TextUtils.isEmpty(i) && i!!.length > 1) {
                i = i.substring(0, 1)
            }
            val tokens = HanziToPinyin.getInstance().get(i)
            val sb = java.lang.StringBuilder()
            if (tokens != null && tokens.size > 0) {
                for (token in tokens) {
                    if (HanziToPinyin.Token.PINYIN == token.type) {
                        sb.append(token.target)
                    } else {
                        sb.append(token.source)
                    }
                }
            }
            result = sb.toString().lowercase(Locale.getDefault())
        } catch (e: Exception) {
            Log.i("Exception.....", e.toString())
        }
        return result
    }

    /**
     * 获取更新
     */
    private fun getAppUpdateHttp(appChannel: String) {
        val versionCode: Int
        @Suppress("DEPRECATION")
        versionCode = this.packageManager.getPackageInfo(this.packageName,PackageManager.GET_CONFIGURATIONS).versionCode
        EasyHttp.post(this)
            .api(UpdateApi(appChannel, versionCode.toString()))
            .request(object : HttpCallback<HttpData<UpdateApi.Data?>>(this) {
                override fun onStart(call: Call) {}
                override fun onEnd(call: Call) {}
                override fun onSucceed(data: HttpData<UpdateApi.Data?>) {
                    try {
                        if (data.data != null) {
                            val postJson = data.data
                            if (compareVersion(postJson!!.number, AppConfig.versionName) > 0) {
                                UpdateDialog.Builder(this@HomeActivity) // 版本名
                                    .setVersionName("新版本：" + postJson.number) // 是否强制更新
                                    .setForceUpdate(postJson.updateStatus == 1) // 更新日志
                                    .setUpdateLog(postJson.content) // 下载 url
                                    .setDownloadUrl(postJson.url) // 文件 md5
                                    .setFileMd5("")
                                    .show()
                            }
                        }
                    } catch (e: Exception) {
                        try {
                            e.toString()
                        } catch (e2: Exception) {
                            e2.toString()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }
}
