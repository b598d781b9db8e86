/*
 * Extends ChartDataProvider with line data access, typed only as the general ChartData.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.ChartData;

public interface LineDataProvider extends ChartDataProvider {
    ChartData getLineData();
}
