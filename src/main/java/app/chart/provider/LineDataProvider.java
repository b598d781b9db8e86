package app.chart.provider;

import chartdata.ChartData;

public interface LineDataProvider extends ChartDataProvider {
    /**
     * Returns the general ChartData type, not a line-specific subtype.
     */
    ChartData getLineData();
}
