package app.chart.provider;

import chartdata.ChartDataBase;

/**
 * Read-side contract a chart view exposes to its renderers and highlighters.
 */
public interface ChartViewProvider {

    ChartDataBase getData();

    float getMaxHighlightDistance();

    float getYChartMax();

    float getYChartMin();

    int getMaxVisibleCount();
}
