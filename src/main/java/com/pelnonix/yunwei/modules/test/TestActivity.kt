/*
 * Demo screen that fills two MPAndroidChart line charts through LineChartHelper. Each chart gets a
 * generated target-weight series plus a current-weight series holding one point, the target's last
 * entry. The first chart has 41 points and a legend limit of 0. The hourly chart has 169 points, a
 * limit of 15 and the custom range flag set. tvMax gets a ViewClickHandler.
 */
package com.pelnonix.yunwei.modules.test

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import app.chart.LineChartHelper
import app.ui.callbacks.ViewClickHandler
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.pelnonix.lib_base.base.BaseVMActivity
import com.pelnonix.yunwei.R

class TestActivity : BaseVMActivity<TestViewModel>(R.layout.activity_test) {
    var placeholderBytes = byteArrayOf(-1, -1)
    override fun initView(savedInstanceState: Bundle?) {
        val chart: LineChart = findViewById(R.id.chart)
        // 准备数据
        val entriesTarget = mutableListOf<Entry>()
        val entriesActual = mutableListOf<Entry>()
        val xLabels = mutableListOf<String>()
        // 初始数据（41点，索引0-40）
        for (x in 0 until 41) {
            // The values cycle with period 5: x=0 gives 30%25=5, x=1 gives 15, x=2 gives 0, x=3
            // gives 10, x=4 gives 20, then 5 again.
            val y = (x + 3) * 10 % 25
            entriesTarget.add(Entry(x.toFloat(), y.toFloat()))
            xLabels.add(x.toString())
        }
        // The current series reuses the last target Entry, which is x=40 with y=430%25=5. Both
        // data sets therefore hold the same Entry object.
        entriesActual.add(entriesTarget[entriesTarget.size - 1])

        LineChartHelper.styleChart(
            chart,
            xLabels,
            true,
            maxLegendEntries = 0
        )

// 创建两个数据集
        val targetDataSet: LineDataSet =
            LineChartHelper.createDataSet(
                entriesTarget,
                "目标体重",
                Color.BLACK
            )
        val actualDataSet: LineDataSet =
            LineChartHelper.createDataSet(
                entriesActual,
                "当前体重",
                resources.getColor(R.color.greyColor),
                true
            )
        LineChartHelper.addDataSets(chart, actualDataSet, targetDataSet)

        val chartHour: LineChart = findViewById(R.id.chartHour)
        // 准备数据
        val entriesTarget1 = mutableListOf<Entry>()
        val entriesActual1 = mutableListOf<Entry>()
        val xLabels1 = mutableListOf<String>()
        // 初始数据（169点，索引0-168）
        for (x in 0 until 169) {
            val y = (x + 3) * 10 % 25
            entriesTarget1.add(Entry(x.toFloat(), y.toFloat()))
            xLabels1.add(x.toString())
        }
        // Here the shared last point is x=168 with y=1710%25=10.
        entriesActual1.add(entriesTarget1[entriesTarget1.size - 1])

        LineChartHelper.styleChart(
            chartHour,
            xLabels1,
            false,
            maxLegendEntries = 15,
            useCustomRange = true
        )

// 创建两个数据集
        val targetDataSet1: LineDataSet =
            LineChartHelper.createDataSet(
                entriesTarget1,
                "目标体重",
                Color.BLACK
            )
        val actualDataSet1: LineDataSet =
            LineChartHelper.createDataSet(
                entriesActual1,
                "当前体重",
                resources.getColor(R.color.greyColor),
                true
            )
        LineChartHelper.addDataSets(chartHour, actualDataSet1, targetDataSet1)
        findViewById<TextView>(R.id.tvMax).setOnClickListener(ViewClickHandler(this, 8))
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
