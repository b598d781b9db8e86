/*
 * The base chart query contract: the current data, Y limits, maximum highlight distance and
 * maximum visible count.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartViewProvider {

    ChartData getData();

    float getMaxHighlightDistance();

    float getYChartMax();

    float getYChartMin();

    int getMaxVisibleCount();
}
