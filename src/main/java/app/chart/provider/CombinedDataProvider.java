/*
 * Combines the line, bar, bubble, candle and scatter providers into one contract and adds access
 * to the CombinedData.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.CombinedData;

public interface CombinedDataProvider extends LineDataProvider, BarDataProvider, BubbleDataProvider,
    CandleDataProvider, ScatterDataProvider {
    CombinedData getCombinedData();
}
