/*
 * Extends ChartDataProvider with access to the BarData and two flags, for bar shadows and full-bar
 * highlighting.
 */
package app.chart.provider;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends ChartDataProvider {

    boolean isBarShadowEnabled();

    boolean isHighlightFullBarEnabled();

    BarData getBarData();
}
