package app.chart.provider;

import chartdata.ScatterData;

public interface ScatterDataProvider extends ChartDataProvider {
    /**
     * Supplies scatter data to renderers that hold only this interface.
     */
    ScatterData getScatterData();
}
