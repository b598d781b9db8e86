/*
 * Requests chart points for the current device test with GetChartDataApi first argument 1, then
 * renders them as a line chart in a fragment of HuangdanMonitorLineChartActivity. The test id is
 * read from the activity's companion deviceRecordData. LineChart1 configures the chart view in
 * initView and is reset in initData just before the request starts. A loading dialog spans the
 * request from onStart to onEnd, and on success the sorted points go to ChartLineManager.
 */
package com.pelnonix.yunwei.home.monitor

import com.github.mikephil.charting.charts.LineChart
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.app.AppFragment
import com.pelnonix.yunwei.helper.LineChart1
import com.pelnonix.yunwei.home.model.ChartLineManager
import com.pelnonix.yunwei.http.model.HttpData
import com.pelnonix.yunwei.my.model.ChartData
import com.pelnonix.yunwei.my.model.GetChartDataApi
import okhttp3.Call

class HuangdanRecordDayFragment : AppFragment<HuangdanMonitorLineChartActivity>() {

    companion object {
        fun newInstance(): HuangdanRecordDayFragment {
            return HuangdanRecordDayFragment()
        }
    }

    private val lineChartView: LineChart? by lazy {
        findViewById(R.id.chart)
    }

    override fun initView() {
        lineChartView?.let {
            LineChart1.initLineChart(it)
        }
    }

    override fun initData() {
        LineChart1.initData()
        getDeciveTestList()
    }

    private fun getDeciveTestList() {

        // This comes from the activity's companion object, so it holds whatever the activity last
        // stored there. A null record sends a null testId.
        val deviceRecordData = HuangdanMonitorLineChartActivity.deviceRecordData
        EasyHttp.post(this)
            .api(GetChartDataApi(1, deviceRecordData?.testId))
            .request(object : HttpCallback<HttpData<List<ChartData>>>(this) {

                override fun onStart(call: Call) {
                    super.onStart(call)
                    showDialog("加载曲线数值..")
                }

                override fun onEnd(call: Call?) {
                    super.onEnd(call)
                    hideDialog()
                }

                override fun onSucceed(data: HttpData<List<ChartData>>) {
                    val xLen = data.getData()?.toMutableList()
                    // A null list gives 0 here, so it is not sorted. One point needs no ordering,
                    // so only lists of two or more are sorted in place before drawing.
                    if (xLen?.size ?: 0 > 1) {
                        // order the points by hour, ascending
                        xLen?.sortBy { it?.hour }
                    }
                    ChartLineManager().toShowLineData(lineChartView, xLen, attachActivity!!)

                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_huangdan_record
    }


}
