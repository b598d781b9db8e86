/*
 * Configures MPAndroidChart line charts through a stateless object that holds nothing between
 * calls. styleChart sets interaction, legend, axes, X label count and optional horizontal zoom
 * from the label list, then starts a 500 ms X animation. createDataSet turns entries into a
 * smoothed, styled LineDataSet. addDataSets wraps one or more such sets in a LineData, puts it on
 * the chart and redraws it.
 */
package app.chart

import android.graphics.Color
import android.graphics.Matrix
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.pelnonix.yunwei.R

object LineChartHelper
{
    fun styleChart(
        mChart: LineChart,
        mLabels: List<String>,
        showLegend: Boolean,
        repageable: Boolean = false,
        maxLegendEntries: Int = 7,
        useCustomRange: Boolean = false
    )
    {
        mChart.setDrawGridBackground(false)
        mChart.setDrawBorders(false)
        mChart.setScaleEnabled(false) // 이 기능을 활성화하면, 모든 방향으로 확대/축소 + 핏치 줌이 가능해집니다.
        mChart.setDragEnabled(repageable) // 드래그
        mChart.setNoDataText("")
        mChart.description.isEnabled = false

        // disable the right axis
        mChart.axisRight.isEnabled = false

        // set if highlight per tap is enabled
        mChart.setHighlightPerTapEnabled(true)

        // get the legend
        val l = mChart.legend
        // When the legend is hidden, only isEnabled is touched and the rest of its styling is left
        // as the chart already had it.
        if (showLegend)
        {
            l.isEnabled = true
            l.textColor = mChart.resources.getColor(R.color.color_text_inactive)
            l.form = Legend.LegendForm.LINE
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            l.formSize = 12f
            l.textSize = 12f
            l.xEntrySpace = 20f
        } else
        {
            l.isEnabled = false
        }

        // ======== //
        // X-Axis   //
        // ======== //
        val xl = mChart.xAxis
        xl.setDrawGridLines(true)
        xl.gridColor = Color.parseColor("#E1E1E1")
        xl.setDrawAxisLine(true)
        xl.axisLineColor = Color.parseColor("#E1E1E1")
        xl.position = XAxis.XAxisPosition.BOTTOM
        xl.textSize = 8f
        xl.yOffset = 5f
        if (useCustomRange)
            // The same label list goes to the formatter in both cases; only the unit differs, HOUR
            // for a custom range and DAY otherwise.
            xl.valueFormatter = ChartLabelFormatter(mLabels, ChartLabelFormatter.DateUnit.HOUR)
        else
            xl.valueFormatter = ChartLabelFormatter(mLabels, ChartLabelFormatter.DateUnit.DAY)

        xl.textColor = mChart.resources.getColor(R.color.color_text_inactive)
        if (useCustomRange)
            // A custom range uses maxLegendEntries labels, 7 by default, and forces them to be
            // evenly spaced.
            xl.setLabelCount(maxLegendEntries, true)
        else
        {
            // Integer division gives one label per 24 entries. For example, 168 labels give 7, and
            // 480 labels give 20, which is halved to 10. Fewer than 24 labels give a count of 0.
            val labelCount = mLabels.size / 24
            // long ranges show only every other label
            if (labelCount < 15)
                xl.setLabelCount(labelCount, true)
            else
                xl.setLabelCount(labelCount / 2, true)
        }


        // ======== //
        // Y-Axis   //
        // ======== //
        val yrl = mChart.axisRight
        // This turns back on the right axis that was disabled above, with a fixed range of 0 to
        // 428 and six evenly spaced labels.
        yrl.isEnabled = true
        yrl.axisMaximum = 428f
        yrl.axisMinimum = 0f
        yrl.gridColor = Color.parseColor("#E1E1E1")
        yrl.setDrawGridLines(true)
        yrl.setDrawAxisLine(false)
        yrl.setLabelCount(6, true)
        yrl.textColor = mChart.resources.getColor(R.color.color_text_inactive)
        yrl.textSize = 8f


        val yl = mChart.axisLeft
        // The left axis is fixed at 0 to 25, and its label count of 5 is not forced, so the chart
        // may adjust it.
        yl.axisMaximum = 25f
        yl.axisMinimum = 0f
        yl.gridColor = Color.parseColor("#E1E1E1")
        yl.setDrawAxisLine(true)
        yl.axisLineColor = Color.parseColor("#E1E1E1")
        yl.xOffset = 5f
        yl.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yl.textColor = mChart.resources.getColor(R.color.color_text_inactive)
        yl.textSize = 8f
        yl.setLabelCount(5, false)


        if (repageable)
        {
            // Only X is scaled, and Y stays at 1. For example, 12 labels give 1.5x, 25 give 3x and
            // 40 give 5.7x. Because dragging is enabled only in this mode, the zoomed chart can be
            // panned sideways.
            val mOnValueSelectedRectTouchListener = Matrix()

            if (mLabels.size <= 10)
                mOnValueSelectedRectTouchListener.postScale(1.0f, 1.0f)
            else if (mLabels.size <= 15)
                mOnValueSelectedRectTouchListener.postScale(1.5f, 1.0f)
            else if (mLabels.size <= 20)
                mOnValueSelectedRectTouchListener.postScale(2.0f, 1.0f)
            else if (mLabels.size <= 30)
                mOnValueSelectedRectTouchListener.postScale(3.0f, 1.0f)
            else
                mOnValueSelectedRectTouchListener.postScale(5.7f, 1.0f)

            // X 축 스케일 조정.
            mChart.viewPortHandler.refresh(
                mOnValueSelectedRectTouchListener,
                mChart,
                false
            )
        }

        // The animation starts after all settings are applied and replays each time styleChart is
        // called.
        mChart.animateX(500)
    }

    // bImageSrc only decides whether filled dots, with no hole and radius 3.5, are drawn at each
    // entry in the line's color.
    fun createDataSet(values: List<Entry>, label: String, @ColorInt color: Int, bImageSrc: Boolean = false): LineDataSet
    {
        val lineDataSet = LineDataSet(values, label)
        lineDataSet.color = color
        lineDataSet.valueTextColor = Color.BLACK

        // Values are never drawn, so valueTextColor has no visible effect unless drawing values is
        // turned on later.
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.setDrawValues(false)
        lineDataSet.setDrawCircles(bImageSrc)
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.isHighlightEnabled = true

        lineDataSet.highLightColor = Color.rgb(99, 99, 99)
        // The highlight is a dashed line, 10 on and 5 off, and only its vertical part is shown.
        lineDataSet.enableDashedHighlightLine(10f, 5f, 0f)
        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        lineDataSet.setCircleColor(color)
        lineDataSet.circleRadius = 3.5f
        lineDataSet.lineWidth = 1f


        return lineDataSet
    }


    fun addDataSets(chart: LineChart, vararg lineDataSets: LineDataSet)
    {
        // LineData takes a list of the ILineDataSet interface, so the vararg array is copied into
        // one.
        val dataSets: MutableList<ILineDataSet> = mutableListOf<ILineDataSet>()
        for (dataSet in lineDataSets)
        {
            dataSets.add(dataSet)
        }


        val data = LineData(dataSets)
        // Assigning data replaces whatever data the chart had, and invalidate makes it redraw with
        // the new sets.
        chart.data = data
        chart.invalidate()
    }
}
