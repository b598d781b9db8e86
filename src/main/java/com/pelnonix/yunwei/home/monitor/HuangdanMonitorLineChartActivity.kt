/*
 * Shows a baby's jaundice readings as three swipeable chart pages with a tab strip, plus a header
 * that summarises the baby's latest test, and lets the user start a consultation with the baby's
 * doctor. initView builds the pager and the tab adapter, initData fills in the tabs and the header
 * from the launching intent, and the tab and page listeners keep the two widgets on the same
 * position. The click handler checks the doctor's details before posting a consultation request.
 */
package com.pelnonix.yunwei.home.monitor

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.hjq.base.FragmentPagerAdapter
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.hjq.widget.layout.NestedViewPager
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppActivity
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.home.ask.AskDoctorActivity
import com.pelnonix.yunwei.home.ask.ConsultationInformationActivity
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultStartApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.DeviceBabyData
import com.pelnonix.yunwei.my.model.DeviceRecordData
import com.pelnonix.yunwei.ui.adapter.TabAdapter

import java.io.Serializable

import okhttp3.Call

/**
 *  黄疸监测 - 曲线
 */

class HuangdanMonitorLineChartActivity : AppActivity(), TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    /**
     * Its fragment order must match the tab labels added in initData, because tabs and pages are
     * matched only by index.
     */
    private var pagerAdapter: FragmentPagerAdapter<AppFragment<*>>? = null
    private var tabAdapter: TabAdapter? = null
    private val recycleTabView by lazy { findViewById<RecyclerView?>(R.id.rv_line_tab) }
    private val pagerView by lazy { findViewById<NestedViewPager?>(R.id.view_pager_line) }
    val tv_jaundice_record_amount by lazy { findViewById<TextView?>(R.id.tv_jaundice_record_amount) }
    val tv_baby_name by lazy { findViewById<TextView?>(R.id.tv_baby_name) }
    val tv_baby_Last_time_of_detection by lazy { findViewById<TextView?>(R.id.tv_baby_Last_time_of_detection) }
    val tv_ask_doctor by lazy { findViewById<ShapeTextView?>(R.id.tv_ask_doctor) }
    private val ll_by_status by lazy { findViewById<LinearLayout?>(R.id.ll_by_status) }
    private val img_baby by lazy { findViewById<ImageView?>(R.id.img_baby) }
    /**
     * Read from UserManager once, on first access, and kept for this activity instance; showUi
     * uses it to pick the header colours.
     */
    private val pregnantStatus by lazy { UserManager.getUserPregnantStatus() }


    override fun getLayoutId(): Int {
        return R.layout.activity_huangdan_line_chart
    }

    override fun initView() {
        setOnClickListener(tv_ask_doctor)

        //pagerAdapter
        pagerAdapter = FragmentPagerAdapter(this)
        // Index 0 is the hour chart, 1 the day chart and 2 the overview chart; tab positions map
        // straight onto these indices.
        pagerAdapter?.addFragment(HuangdanRecordHourLineFragment.newInstance(), "小时曲线")
        pagerAdapter?.addFragment(HuangdanRecordDayFragment.newInstance(), "日曲线")
        pagerAdapter?.addFragment(HuangdanRecordAmountLineFragment.newInstance(), "总览曲线")

        pagerView?.let { pagerView ->
            pagerView.setAdapter(pagerAdapter)
            pagerView.addOnPageChangeListener(this)
        }

        //tabAdapter
        tabAdapter = TabAdapter(this)
        recycleTabView?.let { tabView ->
            tabView.adapter = tabAdapter
        }
    }

    override fun initData() {
        // Kept in the companion field, so the record outlives this instance and other code can
        // reach it through the class.
        deviceRecordData = getParcelable<Parcelable>(DEVICERECORDDATA) as DeviceRecordData?
        showUi()

        // Labels go in the same order as the fragments in initView, so tab position n selects page
        // n.
        tabAdapter?.let {
            it.addItem("小时曲线")
            it.addItem("日曲线")
            it.addItem("总览曲线")
            it.setOnTabListener(this)
        }

        //宝宝信息
        getSerializable(DEVICEBABYDATA)?.let {
            // The extra may be absent when start was called with a null baby, and then the header
            // keeps its layout text.
            it as DeviceBabyData
            tv_jaundice_record_amount?.text = it.lastTestVal
            tv_baby_name?.text = it.babyName
            tv_baby_Last_time_of_detection?.text = "最后检测：" + it.lastTestDesc
        }

    }

    companion object {
        private const val DEVICEBABYDATA = "devicebabydata"
        const val DEVICERECORDDATA = "DeviceRecordData"
        var deviceRecordData: DeviceRecordData? = null
        /**
         * The baby data is optional, but the record data is required.
         */
        fun start(context: Context, mDeviceBabyData: DeviceBabyData?, deviceRecordData: DeviceRecordData) {
            val intent = Intent(context, HuangdanMonitorLineChartActivity::class.java)
            intent.putExtra(DEVICEBABYDATA, mDeviceBabyData as Serializable?)
            intent.putExtra(DEVICERECORDDATA, deviceRecordData as Parcelable)
            context.startActivity(intent)
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view == tv_ask_doctor) {
            // Re-read from the intent on each click rather than cached. If it is null, the empty
            // check below treats the doctor id as empty.
            val deviceBabyData = getSerializable(DEVICEBABYDATA) as DeviceBabyData?
            if (TextUtils.isEmpty(deviceBabyData?.doctorId)) {
                startActivity(AskDoctorActivity::class.java)
            } else {
                // 进行问诊对话框
                if (deviceBabyData != null && deviceBabyData.workStatus == 0) {
                    toast("医生休息中")
                } else {
                    // Falls back to 0 only when the baby data or its doctor id is null.
                    startAskDoctor(deviceBabyData?.doctorId?.toInt() ?: 0)
                }
            }
        }
    }

    // 立即咨询
    private fun startAskDoctor(doctorId: Int) {
        // A loading dialog covers the request from onStart until onEnd.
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

                        // The response body is not read; a successful reply only opens the
                        // consultation screen for the same doctor id.
                        ConsultationInformationActivity.start(this@HuangdanMonitorLineChartActivity, doctorId)
                    }

                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        toast(e?.message)
                    }

                })
    }

    /**
     * Handles taps on the tab strip by moving the pager and the tab highlight to the tapped index;
     * it returns true for every tab.
     */
    override fun onTabSelected(recyclerView: RecyclerView?, position: Int): Boolean {
        pagerView?.let {
            it.currentItem = position
        }
        tabAdapter?.let {
            it.setSelectedPosition(position)
        }
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Handles swipes, so the tab highlight follows pages that are changed by dragging rather than
     * by tapping.
     */
    override fun onPageSelected(position: Int) {
        pagerView?.let {
            it.currentItem = position
        }
        tabAdapter?.let {
            it.setSelectedPosition(position)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Detaches the adapter and both listeners so the pager and the tab adapter no longer call back
     * into this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        pagerView?.let { pagerView ->
            pagerView.adapter = null
            pagerView.removeOnPageChangeListener(this)
        }
        tabAdapter?.setOnTabListener(null)
    }

    /**
     * 宝宝页面UI勾画
     */
    private fun showUi() {
        // Statuses 0, 1 and 2 each set one matching colour on the header background and the
        // ask-doctor text, plus an icon. Any other value leaves the colours and image from the
        // layout.
        when (pregnantStatus) {
            0 -> {
                ll_by_status?.setBackgroundColor(resources.getColor(R.color.kejs))
                tv_ask_doctor?.setTextColor(resources.getColor(R.color.kejs))
                img_baby?.setBackgroundResource(R.drawable.icon_jc_blue)
            }
            1 -> {
                ll_by_status?.setBackgroundColor(resources.getColor(R.color.zise))
                tv_ask_doctor?.setTextColor(resources.getColor(R.color.zise))
                img_baby?.setBackgroundResource(R.drawable.icon_jc_red)
            }
            2 -> {
                ll_by_status?.setBackgroundColor(resources.getColor(R.color.ylzhuse))
                tv_ask_doctor?.setTextColor(resources.getColor(R.color.ylzhuse))
                img_baby?.setBackgroundResource(R.drawable.icon_jc_green)
            }
        }
    }

}
