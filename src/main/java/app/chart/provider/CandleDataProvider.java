/*
 * Extends ChartDataProvider with access to the chart's CandleData.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.CandleData;

public interface CandleDataProvider extends ChartDataProvider {
    CandleData getCandleData();
}
