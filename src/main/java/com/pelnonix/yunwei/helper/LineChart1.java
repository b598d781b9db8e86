package com.pelnonix.yunwei.helper;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Jaundice record charts: initLineChart styles the chart once, initData starts a new drawing and each
 * setData adds one line to the lines drawn since.
 */
public class LineChart1 {

    // the lines of the current drawing, shared by the charts of the record screens
    private static final List<ILineDataSet> dataSets = new ArrayList<>();

    public static void initLineChart(LineChart lineChart) {
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.setScaleEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setNoDataText("暂无数据");
        lineChart.getDescription().setEnabled(false);
        lineChart.setHighlightPerTapEnabled(true);

        Legend legend = lineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setTextSize(11f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(10f);

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#E1E1E1"));
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(10f);
        lineChart.getAxisRight().setEnabled(false);
    }

    /** Forgets the lines of the previous drawing. */
    public static void initData() {
        dataSets.clear();
    }

    /**
     * Adds one line (colours as "#RRGGBB") and redraws the chart with all lines added since initData.
     * Entry x values index xData for the x axis labels; an index outside it gets no label. context is not used.
     */
    public static void setData(LineChart lineChart, String label, ArrayList<Entry> entries, ArrayList<String> xData,
                               String lineColor, String circleColor, String highLightColor, Context context) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setColor(Color.parseColor(lineColor));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleColor(Color.parseColor(circleColor));
        dataSet.setCircleRadius(3f);
        dataSet.setHighLightColor(Color.parseColor(highLightColor));
        dataSet.setDrawHorizontalHighlightIndicator(false);
        dataSet.setDrawValues(false);
        dataSets.add(dataSet);

        lineChart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                return index >= 0 && index < xData.size() ? xData.get(index) : "";
            }
        });
        lineChart.setData(new LineData(new ArrayList<>(dataSets)));
        lineChart.invalidate();
    }
}
