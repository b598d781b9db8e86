/*
 * Loads chart points for one device test with GetChartDataApi first argument 0 and shows them as a
 * line chart in a fragment of HuangdanMonitorLineChartActivity. The test id is taken from the
 * activity's shared deviceRecordData. initView applies the LineChart1 setup to the chart view, and
 * initData resets LineChart1 and then posts the request. The callback shows a dialog while the
 * request runs, sorts the returned points by hour and hands them to ChartLineManager.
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

class HuangdanRecordHourLineFragment : AppFragment<HuangdanMonitorLineChartActivity>() {

    companion object {
        fun newInstance(): HuangdanRecordHourLineFragment {
            return HuangdanRecordHourLineFragment()
        }
    }

    /**
     * Resolved lazily from the layout. If no chart view exists it is null; initView then skips
     * setup, and the null is still passed to ChartLineManager.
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
            .api(GetChartDataApi(0, deviceRecordData?.testId))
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
                    // The mutable copy lets sortBy reorder in place. Lists with fewer than two
                    // points, or a null list counted as size 0, are drawn unsorted.
                    if (xLen?.size ?: 0 > 1) {
                        // order the points by hour, ascending
                        xLen?.sortBy { it?.hour }
                    }
                    ChartLineManager().toShowLineData(lineChartView, xLen, attachActivity!!)

                }

                // Failure shows only the exception message as a toast. onEnd still closes the
                // loading dialog.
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
