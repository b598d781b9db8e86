/*
 * Turns a list of ChartData points into four line series on a chart and hands each one to
 * LineChart1.setData. toShowLineData stores the view and context, builds the x labels as the
 * distinct hours in first-seen order, then builds one Entry list each from p40, p75, p95 and
 * avgVal and passes them all to toShowData. In every series the x value is the index of the item's
 * hour in those labels, so the labels have to be built before any series. toShowData skips every
 * setData call when the stored view is null.
 */
package com.pelnonix.yunwei.home.model

import android.content.Context
import android.text.TextUtils

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.pelnonix.yunwei.helper.LineChart1
import com.pelnonix.yunwei.my.model.ChartData

class ChartLineManager {
    /**
     * Replaced on each toShowLineData call; a null view makes toShowData skip all four series.
     */
    private var lineChartView: LineChart? = null
    /**
     * Assigned in toShowLineData before toShowData reads it, so toShowData must only be reached
     * through toShowLineData or the lateinit read throws.
     */
    private lateinit var mContext: Context

    fun toShowLineData(view: LineChart?, pointList: List<ChartData?>?, context: Context) {
        lineChartView = view
        mContext = context
        // Built first because each series looks up its x values by index in this list.
        val xData = toGetXData(pointList)
        toShowData(xData, toGetAvgData(pointList, xData), toGetHeadData(pointList, xData),
            toGetBreastData(pointList, xData), toGetFaceData(pointList, xData),)
    }

    /**
     * 绘制图表
     * @param xData x轴数据
     * @param avgData 平均值
     * @param headData 头部值
     * @param breastData 胸部值
     * @param faceData 脸部值
     */
    private fun toShowData(
        xData: ArrayList<String>,
        avgData: ArrayList<Entry>,
        headData: ArrayList<Entry>,
        breastData: ArrayList<Entry>,
        faceData: ArrayList<Entry>,
    ) {
        // The series are sent in a fixed order: head, face, breast, then average. An exception in
        // one call skips the calls after it, and it is caught below without being rethrown, so the
        // caller never sees it.
        try {
            lineChartView?.let {
                LineChart1.setData(
                    it,
                    "40h",
                    headData,
                    xData,
                    "#27AE60",
                    "#27AE60",
                    "#27AE60",
                    mContext
                )
            }
            lineChartView?.let {
                LineChart1.setData(
                    it,
                    "75h",
                    faceData,
                    xData,
                    "#FF8921",
                    "#FF8921",
                    "#FF8921",
                    mContext
                )
            }
            lineChartView?.let {
                LineChart1.setData(
                    it,
                    "95h",
                    breastData,
                    xData,
                    "#FF4742",
                    "#FF4742",
                    "#FF4742",
                    mContext
                )
            }
            lineChartView?.let {
                LineChart1.setData(
                    it,
                    "平均值",
                    avgData,
                    xData,
                    "#2F80ED",
                    "#2F80ED",
                    "#2F80ED",
                    mContext
                )
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 取x轴数据的值
     * @param pointList 点的集合
     */
    private fun toGetXData(pointList: List<ChartData?>?): ArrayList<String> {
        // A null or empty pointList gives an empty list. Null items and items with a null hour are
        // skipped. A repeated hour, compared by its string form, is kept only once, in first-seen
        // order, so hours 9, 8, 9 give ["9", "8"].
        val dataList = ArrayList<String>()
        pointList?.forEach {
            if (it?.hour != null && !dataList.contains(it.hour.toString())) {
                dataList.add(it.hour.toString())
            }
        }
        return dataList
    }

    /**
     * 取平均值
     * @param pointList 数据集合
     * @param xData the hour labels from toGetXData
     */
    private fun toGetAvgData(pointList: List<ChartData?>?, xData: List<String>): ArrayList<Entry> {
        // Keeps only the first item per hour that has avgVal. x is the index of its hour in the
        // label list: for hours [8, 8, 9] with avgVal on only the 2nd and 3rd items, x is 0 and 1.
        val avgList = ArrayList<Entry>()
        val timeList = ArrayList<String>()
        pointList?.forEach { item ->
            if (!TextUtils.isEmpty(item?.hour.toString())) {
                if (item?.avgVal != null &&
                    !timeList.contains(item.hour.toString())
                ) {
                    timeList.add(item.hour.toString())
                    avgList.add(Entry(xData.indexOf(item.hour.toString()).toFloat(), item.avgVal!!.toFloat()))
                }
            }
        }
        return avgList
    }

    /**
     * 取头部数据的值
     * @param pointList 点的集合
     */
    private fun toGetHeadData(pointList: List<ChartData?>?, xData: List<String>): ArrayList<Entry> {
        val headList = ArrayList<Entry>()
        val timeList = ArrayList<String>()
        pointList?.forEach { item ->
            if (!TextUtils.isEmpty(item?.hour.toString())) {
                // For items (hour 8, p40 1), (hour 8, p40 2), (hour 9, p40 null) and (hour 10, p40
                // 3), the labels are [8, 9, 10] and the entries are (0, 1) and (2, 3). The second
                // hour-8 item is dropped, and hour 9 leaves a gap at x 1.
                if (item?.p40 != null && !timeList.contains(item.hour.toString())) {
                    timeList.add(item.hour.toString())
                    headList.add(Entry(xData.indexOf(item.hour.toString()).toFloat(), item.p40!!.toFloat()))
                }
            }
        }
        return headList
    }

    /**
     * 取脸部数据的值
     * @param pointList 点的集合
     */
    private fun toGetFaceData(pointList: List<ChartData?>?, xData: List<String>): ArrayList<Entry> {
        val faceList = ArrayList<Entry>()
        val timeList = ArrayList<String>()
        pointList?.forEach { item ->
            if (!TextUtils.isEmpty(item?.hour.toString())) {
                // Same first-per-hour rule as the head series, applied to p75.
                if (item?.p75 != null && !timeList.contains(item.hour.toString())) {
                    timeList.add(item.hour.toString())
                    faceList.add(Entry(xData.indexOf(item.hour.toString()).toFloat(), item.p75!!.toFloat()))
                }
            }
        }
        return faceList
    }
    /**
     * 取胸部数据的值
     * @param pointList 点的集合
     */
    private fun toGetBreastData(pointList: List<ChartData?>?, xData: List<String>): ArrayList<Entry> {
        val breastList = ArrayList<Entry>()
        val timeList = ArrayList<String>()
        pointList?.forEach { item ->
            if (!TextUtils.isEmpty(item?.hour.toString())) {
                // Same first-per-hour rule as the head series, applied to p95.
                if (item?.p95 != null && !timeList.contains(item.hour.toString())) {
                    timeList.add(item.hour.toString())
                    breastList.add(Entry(xData.indexOf(item.hour.toString()).toFloat(), item.p95!!.toFloat()))
                }
            }
        }
        return breastList
    }
}
