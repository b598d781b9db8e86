/*
 * Shows a baby's jaundice monitoring records as a paged list, under a header filled from the
 * DeviceBabyData passed in the launch intent, and lets the user consult the baby's bound doctor.
 * start() packs the baby data into the intent extras. initView colours the header by the user's
 * pregnant status and wires the list. initData reads the extras back into mDeviceBabyData and
 * registers the refresh and load-more listener. getEasyHttp fetches one page with the inherited
 * pageNo and pageSize, and either replaces or appends the adapter's data depending on
 * refreshStatus.
 */
package com.pelnonix.yunwei.home.monitor

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.base.BaseActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.shape.view.ShapeTextView
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.BaseLoadActivity
import com.pelnonix.yunwei.home.adapter.JaundiceRecordAdapter
import com.pelnonix.yunwei.home.ask.AskDoctorActivity
import com.pelnonix.yunwei.home.ask.ConsultationInformationActivity
import com.pelnonix.yunwei.home.ask.model.ConsultData
import com.pelnonix.yunwei.home.ask.model.ConsultStartApi
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.manager.UserManager
import com.pelnonix.yunwei.my.model.DeviceBabyData
import com.pelnonix.yunwei.my.model.DeviceRecordData
import com.pelnonix.yunwei.my.model.DeviceTestListApi
import okhttp3.Call

class HuangdanMonitorRecordActivity : BaseLoadActivity() {

    companion object {

        private const val SELECT_TYPE = "select_type"
        private const val DEVICEBABYDATA = "devicebabydata"

        /**
         * The baby data is stored under DEVICEBABYDATA and read back with getSerializable, so it
         * must be serializable. A null value is allowed; the header then shows empty text and item
         * taps pass null on.
         */
        fun start(
            activity: BaseActivity,//上下文，activity
            type: Int,
            mDeviceBabyData: DeviceBabyData?
        ) {
            val intent = Intent(activity, HuangdanMonitorRecordActivity::class.java)
            intent.putExtra(SELECT_TYPE, type)
            intent.putExtra(DEVICEBABYDATA, mDeviceBabyData)
            activity.startActivity(intent)
        }
    }

    private var mDeviceBabyData: DeviceBabyData? = null
    /**
     * The adapter is created on first access, which happens in initView when the click listener is
     * attached.
     */
    private val jaundiceRecordAdapter: JaundiceRecordAdapter? by lazy { JaundiceRecordAdapter(context) }

    private val tv_jaundice_record_amount: TextView? by lazy { findViewById(R.id.tv_jaundice_record_amount) }
    private val tv_baby_name: TextView? by lazy { findViewById(R.id.tv_baby_name) }
    private val tv_baby_Last_time_of_detection: TextView? by lazy { findViewById(R.id.tv_baby_Last_time_of_detection) }
    private val tv_ask_doctor: ShapeTextView? by lazy { findViewById(R.id.tv_ask_doctor) }
    private val ll_by_status: LinearLayout? by lazy { findViewById(R.id.ll_by_status) }
    private val img_baby: ImageView? by lazy { findViewById(R.id.img_baby) }

    /**
     * Read once on first use; a null status or any value other than 0, 1 or 2 leaves the header
     * with its layout defaults.
     */
    private val pregnantStatus: Int? by lazy { UserManager.getUserPregnantStatus() }

    override fun getLayoutId(): Int {
        return R.layout.activity_huangdan_monitor_record
    }

    override fun initView() {
        showUi()
        setOnClickListener(tv_ask_doctor)
        // The baby data for the chart screen is read again from the intent extras, not from
        // mDeviceBabyData, so the chart works even though initData sets that field later.
        jaundiceRecordAdapter?.setOnItemClickListener { _, _, position ->
            jaundiceRecordAdapter!!.data[position]?.apply {
                HuangdanMonitorLineChartActivity.start(
                    this@HuangdanMonitorRecordActivity,
                    getSerializable(DEVICEBABYDATA) as DeviceBabyData?,
                    this
                )
            }
        }
        recyclerView?.adapter = jaundiceRecordAdapter

        setTitle("监测记录")
        setRightTitle(null)
    }

    private fun showUi() {
        // Each known status sets the same colour on both the header background and the ask-doctor
        // text, plus a matching baby icon.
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

    override fun initData() {
        // A null extra leaves mDeviceBabyData null; an extra of another type would throw on this
        // cast.
        mDeviceBabyData = getSerializable(DEVICEBABYDATA) as DeviceBabyData?
        tv_jaundice_record_amount?.text = mDeviceBabyData?.lastTestVal
        tv_baby_name?.text = mDeviceBabyData?.babyName
        // With no lastTestDesc the label reads "最后检测：" followed by nothing.
        val strs = mDeviceBabyData?.lastTestDesc ?: ""
        tv_baby_Last_time_of_detection?.text = "最后检测：$strs"

        // This activity handles both pull-to-refresh and load-more, which lead to getEasyHttp
        // calls.
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view) {
            tv_ask_doctor -> {
                // A null or empty doctorId means no doctor is bound, so the user is sent to pick
                // one.
                if (TextUtils.isEmpty(mDeviceBabyData?.doctorId)) {
                    startActivity(AskDoctorActivity::class.java)
                } else {
                    //医生工作状态 0:休息中
                    if (mDeviceBabyData?.workStatus == 0) {
                        toast("医生休息中")
                    } else {
                        // The doctorId is non-empty here, so the fallback 0 never applies. "12"
                        // becomes 12, while a non-numeric id would throw NumberFormatException.
                        startAskDoctor(mDeviceBabyData?.doctorId?.toInt() ?: 0)
                    }
                }
            }
        }
    }

    /**
     *  发起问诊
     */
    private fun startAskDoctor(id: Int) {
        // The progress dialog opens in onStart and closes in onEnd, so it is cleared whether the
        // request succeeds or fails.
        EasyHttp.post(this)
            .api(ConsultStartApi(id))
            .request(object : HttpCallback<HttpData<ConsultData>>(this) {
                override fun onStart(call: Call) {
                    showDialog("联系医生中..")
                }

                override fun onEnd(call: Call) {
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<ConsultData>) {
                    // The consultation screen receives the doctor id that was sent, not anything
                    // from the response body.
                    ConsultationInformationActivity.start(this@HuangdanMonitorRecordActivity, id)
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })
    }

    override fun getEasyHttp(refreshStatus: Int) {
        EasyHttp.post(this)
                .api(DeviceTestListApi(pageNo, pageSize))
                .request(object : HttpCallback<HttpData<List<DeviceRecordData>>>(this) {
                    override fun onStart(call: Call) {
                        onHttpStart(refreshStatus)
                    }

                    override fun onEnd(call: Call) {
                        onHttpEnd(refreshStatus)
                    }

                    override fun onSucceed(data: HttpData<List<DeviceRecordData>>) {
                        // The page flag from the server is stored so the inherited paging logic
                        // can tell when to stop loading more.
                        isLastPage = data.isLastPage
                        // Status 0 or 1 replaces the list and any other status appends. A null
                        // data list gives isEmpty() == true as false, so showComplete runs and
                        // setData receives null.
                        if (refreshStatus == 0 || refreshStatus == 1) {
                            if (data.data?.isEmpty() == true) {
                                showEmpty()
                            } else {
                                showComplete()
                            }
                            jaundiceRecordAdapter?.setData(data.data?.toMutableList())
                        } else {
                            jaundiceRecordAdapter?.addData(data.data?.toMutableList())
                        }
                    }

                    override fun onFail(e: Exception?) {
                        super.onFail(e)
                        // The error message, possibly null, goes to the shared failure handler
                        // after the default handling.
                        onHttpFail(e?.message)
                    }
                })
    }
}
