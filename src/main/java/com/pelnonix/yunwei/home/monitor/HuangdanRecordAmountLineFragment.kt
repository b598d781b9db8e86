/*
 * Fetches chart points for one device test and draws them as a line chart inside a fragment hosted
 * by HuangdanMonitorLineChartActivity. The test id comes from the activity's shared
 * deviceRecordData and goes into GetChartDataApi with first argument 2. initView sets up the chart
 * view through LineChart1, and initData resets LineChart1 before starting the request. On success
 * the points are sorted and passed to ChartLineManager along with the host activity.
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

class HuangdanRecordAmountLineFragment : AppFragment<HuangdanMonitorLineChartActivity>() {

    companion object {
        fun newInstance(): HuangdanRecordAmountLineFragment {
            return HuangdanRecordAmountLineFragment()
        }
    }

    /**
     * Looked up in the layout on first access. It stays null if the layout has no chart view, and
     * then initView skips the setup.
     */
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

        val deviceRecordData = HuangdanMonitorLineChartActivity.deviceRecordData
        EasyHttp.post(this)
            .api(GetChartDataApi(2, deviceRecordData?.testId))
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
                    // Elvis binds tighter than the comparison, so a null list counts as size 0.
                    // Sorting runs only for two or more points, and sortBy puts points with a null
                    // hour first.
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
