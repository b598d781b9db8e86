/*
 * Shows a baby's jaundice record as a line chart that switches between an hourly view and a daily
 * view, and opens a web page with the report. A launch overload fills the intent, and initView
 * reads those extras to get the baby id before calling getRecordByIdForApp. That method loads the
 * record and then the chart data through the view model, and draws the view that chartType
 * selects. changePosition moves chartType between 1 (hour) and 2 (day), restyles the two tabs, and
 * either redraws from data already held in LiveData or reloads. Both draw methods plot three
 * reference curves plus the measured values and give the marker view the same lists.
 */
package com.pelnonix.yunwei.modules.jaundice.ui

import kotlin.jvm.internal.Ref
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.gyf.immersionbar.ImmersionBar
import app.chart.LineChartHelper
import com.pelnonix.lib_base.data.local.UserConfig
import com.pelnonix.lib_base.ext.dismissLoading
import com.pelnonix.lib_base.ext.setNoRepeatClick
import com.pelnonix.lib_base.ext.showLoading
import com.pelnonix.yunwei.R
import com.pelnonix.yunwei.base.BaseActivity
import com.pelnonix.yunwei.databinding.JaundiceActivityRecordDetailBinding
import com.pelnonix.yunwei.modules.jaundice.view.XYMarkerView
import com.pelnonix.yunwei.modules.jaundice.viewmodel.JaundiceRecordDetailViewModel
import com.pelnonix.yunwei.modules.my.data.BabyItem
import com.pelnonix.yunwei.modules.web.WebActivity
import env.AppUrls

class JaundiceRecordDetailActivity :
    BaseActivity<JaundiceRecordDetailViewModel, JaundiceActivityRecordDetailBinding>
        (R.layout.jaundice_activity_record_detail) {

    /**
     * Extra keys written by the launch overloads and read back in initView. They must match on
     * both sides.
     */
    companion object {
        private const val BABY_ITEM = "baby_item"
        private const val ONLY_BABY_ID = "only_baby_id"
        private const val BABY_ID = "baby_id"
        private const val REPORT_STATE = "report_state"
        private const val REPORT_ID = "report_id"

        /**
         * The report menu was tapped: opens the report whose id the launch passed.
         */
        fun onReportClicked(activity: JaundiceRecordDetailActivity, reportId: Ref.ObjectRef<*>, v: View?) {
            // The cast needs element to hold a String or null. Any other type throws
            // ClassCastException.
            activity.gotoJaundiceReport(reportId.element as String?)
        }

        /**
         * No extras are set, so initView takes the BabyItem branch with a null item. mBabyId stays
         * null and is sent as an empty string.
         */
        fun launch(context: Context) {
            val intent = Intent(context, JaundiceRecordDetailActivity::class.java)
            context.startActivity(intent)
        }

        fun launch(context: Context, babyItem: BabyItem?) {
            val intent = Intent(context, JaundiceRecordDetailActivity::class.java)
            intent.putExtra(BABY_ITEM, babyItem)
            context.startActivity(intent)
        }

        fun launch(
            context: Context,
            babyId: String?,
            reportState: Int?,
            reportId: String?
        ) {
            val intent = Intent(context, JaundiceRecordDetailActivity::class.java)
            intent.putExtra(BABY_ID, babyId)
            // Setting this flag to true makes initView read BABY_ID, REPORT_STATE and REPORT_ID
            // instead of BABY_ITEM.
            intent.putExtra(ONLY_BABY_ID, true)
            intent.putExtra(REPORT_STATE, reportState)
            intent.putExtra(REPORT_ID, reportId)
            context.startActivity(intent)
        }
    }

    /**
     * The id the record load uses. It is set in initView from either launch path and becomes ""
     * when null.
     */
    var mBabyId: String? = null
    var mBabyItem: BabyItem? = null

    /**
     * true selects the hour view (chartType 1) and false selects the day view (chartType 2). Each
     * branch runs only when the other view is active, so tapping the tab that is already selected
     * does nothing. Example: with chartType 2, tapping tvHour sets chartType to 1, then redraws or
     * reloads.
     */
    fun changePosition(isChecked: Boolean = true) {
        mBinding.apply {
            if (isChecked) {
                if (mViewModel.chartType == 2) {
                    tvHour.setTextAppearance(R.style.BingoTabLayoutTextStyleSelected)
                    tvDay.setTextAppearance(R.style.BingoTabLayoutTextStyleNormal)
                    tvHour.setBackgroundResource(R.drawable.my_baby_tab_selected)
                    tvDay.setBackgroundResource(R.color.my_baby_tab_normal)
                    // chartType must be updated before the reload below. getRecordByIdForApp picks
                    // which chart to draw from chartType when its callback runs.
                    mViewModel.chartType = 1

                    // A null value means the hour data has not been loaded yet, so it is fetched.
                    // Otherwise the held lists are drawn again without a request.
                    if (mViewModel.jaundiceHourRecordDetailLiveData.value == null) {
                        getRecordByIdForApp()
                    } else {
                        drawChartHour(mBinding.chart)
                    }
                }
            } else {
                if (mViewModel.chartType == 1) {
                    tvHour.setTextAppearance(R.style.BingoTabLayoutTextStyleNormal)
                    tvDay.setTextAppearance(R.style.BingoTabLayoutTextStyleSelected)
                    tvHour.setBackgroundResource(R.color.my_baby_tab_normal)
                    tvDay.setBackgroundResource(R.drawable.my_baby_tab_selected)
                    mViewModel.chartType = 2

                    // Same check for the day data. A null value starts a full reload, which then
                    // draws the day chart because chartType is already 2.
                    if (mViewModel.jaundiceDayRecordDetailLiveData.value == null) {
                        getRecordByIdForApp()
                    } else {
                        drawChartDay(mBinding.chart)
                    }
                }
            }
        }
    }

    override fun createObserve() {
        super.createObserve()
        mViewModel.apply {
            jaundiceHourRecordDetailLiveData.observe(this@JaundiceRecordDetailActivity) {}
            jaundiceDayRecordDetailLiveData.observe(this@JaundiceRecordDetailActivity) {}
        }
    }

    /**
     * With an empty dayValueList, setEnd is empty as well.
     */
    fun drawChartDay(chart: LineChart) {
        // The legend entry limit is tied to the number of day labels, and the helper's own range
        // is turned off. The hour view instead uses a fixed limit of 15 and a custom range.
        LineChartHelper.styleChart(
            chart,
            mViewModel.dayXLabels,
            showLegend = true,
            repageable = false,
            maxLegendEntries = mViewModel.dayXLabels.size,
            useCustomRange = false
        )
        // The marker holds a reference to the chart it is attached to.
        val markerView = XYMarkerView(this, false).apply {
            chartView = chart
        }
        chart.marker = markerView
        val low = LineChartHelper.createDataSet(
            mViewModel.dayList40, "低: 40th", resources.getColor(R.color.low)
        )
        val middle = LineChartHelper.createDataSet(
            mViewModel.dayList75, "中: 75th", resources.getColor(R.color.middle)
        )
        val high = LineChartHelper.createDataSet(
            mViewModel.dayList95, "高: 95th", resources.getColor(R.color.high)
        )
        val normal = LineChartHelper.createDataSet(
            mViewModel.dayValueList, "测量值", resources.getColor(R.color.measured_value)
        )
        // Single-point set for the latest measurement
        val setEnd = LineChartHelper.createDataSet(
            mViewModel.dayValueList.takeLast(1), "测量值",
            resources.getColor(R.color.measured_value), true
        )
        // The marker gets the same four lists the data sets are built from.
        markerView.apply {
            list40 = mViewModel.dayList40
            list75 = mViewModel.dayList75
            list95 = mViewModel.dayList95
            valueList = mViewModel.dayValueList
        }
        // With exactly one measurement, the single-point set (made with the extra true flag) is
        // drawn in place of the normal line. With zero or several measurements, the normal set is
        // drawn, and it is empty when there are zero.
        if (mViewModel.dayValueList.size == 1) {
            LineChartHelper.addDataSets(chart, low, middle, high, setEnd)
        } else {
            LineChartHelper.addDataSets(chart, low, middle, high, normal)
        }
        // notifyDataChanged recalculates the data bounds before invalidate redraws the chart.
        // Without it, the new sets may be drawn against stale bounds.
        chart.data.notifyDataChanged()
        chart.invalidate()
    }

    /**
     * Same steps as drawChartDay but with the hour lists.
     */
    fun drawChartHour(
        chart: LineChart,
        isCubic: Boolean = true
    ) {
        // The hour lists are used throughout. The only differences from the day view are the
        // styling arguments and the true flag on the marker.
        LineChartHelper.styleChart(
            chart, mViewModel.hourXLabels, true, maxLegendEntries = 15, useCustomRange = true
        )
        val markerView = XYMarkerView(this, true).apply {
            chartView = chart
        }
        chart.marker = markerView
        val low = LineChartHelper.createDataSet(
            mViewModel.hourList40, "低: 40th", resources.getColor(R.color.low)
        )
        val middle = LineChartHelper.createDataSet(
            mViewModel.hourList75, "中: 75th", resources.getColor(R.color.middle)
        )
        val high = LineChartHelper.createDataSet(
            mViewModel.hourList95, "高: 95th", resources.getColor(R.color.high)
        )
        val normal = LineChartHelper.createDataSet(
            mViewModel.hourValueList, "测量值", resources.getColor(R.color.measured_value)
        )
        // Single-point set for the latest measurement
        val setEnd = LineChartHelper.createDataSet(
            mViewModel.hourValueList.takeLast(1), "测量值",
            resources.getColor(R.color.measured_value), true
        )
        markerView.apply {
            list40 = mViewModel.hourList40
            list75 = mViewModel.hourList75
            list95 = mViewModel.hourList95
            valueList = mViewModel.hourValueList
        }
        if (mViewModel.hourValueList.size == 1) {
            LineChartHelper.addDataSets(chart, low, middle, high, setEnd)
        } else {
            LineChartHelper.addDataSets(chart, low, middle, high, normal)
        }
        chart.data.notifyDataChanged()
        chart.invalidate()
    }

    /**
     * The record is requested by baby id. Only inside its callback is the chart data requested, so
     * the two loads run one after the other. On success the loading view closes and the view for
     * the current chartType is drawn; any other chartType value draws nothing. On failure only the
     * loading view closes.
     */
    fun getRecordByIdForApp() {
        showLoading("")
        mViewModel.getRecordByIdForApp(mBabyId.orEmpty()) {
            mViewModel.getChartData({
                dismissLoading()
                if (mViewModel.chartType == 1) {
                    drawChartHour(mBinding.chart)
                } else if (mViewModel.chartType == 2) {
                    drawChartDay(mBinding.chart)
                }
            }, {
                dismissLoading()
            })
        }
    }

    fun gotoJaundiceReport(detailId: String?) {
        // The id and the user token are added as query parameters to the web base URL. A null
        // detailId is interpolated as the text "null".
        val url = AppUrls.h5BaseUrl + "jaundiceRecord?id=$detailId&token=${UserConfig.getUserToken()}"
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("extra_url", url)
        intent.putExtra("extra_title", "解读记录")
        startActivity(intent)
    }

    /**
     * Status bar and navigation bar are set to white with dark status bar icons, and the layout
     * fits the system windows.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            statusBarColor(R.color.colorWhite)
            navigationBarColor(R.color.colorWhite)
            init()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.apply {
            // The report menu starts hidden. Only the bare-id launch with reportState 1 shows it.
            titleLayout.setRightVisibility(View.GONE)
            val onlyId = intent.getBooleanExtra(ONLY_BABY_ID, false)
            var reportId: String? = null
            if (onlyId) {
                mBabyId = intent.getStringExtra(BABY_ID)
                // The baby is loaded by id, and the callback is empty. In the other branch,
                // currentBaby is set directly from the parcelled item.
                mViewModel.babyGetById(mBabyId.orEmpty()) {}
                val reportState = intent.getIntExtra(REPORT_STATE, -1)
                reportId = intent.getStringExtra(REPORT_ID)
                // A missing REPORT_STATE extra reads as -1, so the menu stays hidden.
                if (reportState == 1) {
                    titleLayout.setRightVisibility(View.VISIBLE)
                }
            } else {
                mBabyItem = intent.getParcelableExtra(BABY_ITEM)
                mViewModel.currentBaby.value = (mBabyItem)
                mBabyId = mBabyItem?.id
            }
            // This runs after either branch has set mBabyId, so the load uses the id from
            // whichever launch path was taken.
            getRecordByIdForApp()

            // The listener captures reportId, which stays null on the BabyItem path. On that path
            // the menu is hidden.
            titleLayout.setOnRightClickListener(View.OnClickListener {
                gotoJaundiceReport(reportId)
            })
            // tvHour selects the hour chart and tvDay selects the day chart. Both go through
            // changePosition.
            setNoRepeatClick(tvHour, tvDay) {
                when (it) {
                    tvHour -> changePosition()
                    tvDay -> changePosition(false)
                }
            }
        }
    }
}
