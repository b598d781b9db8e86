package app.chart.provider;

import chartdata.BubbleData;

/**
 * Supplies bubble data to renderers that hold only this interface.
 */
public interface BubbleDataProvider extends ChartDataProvider {
    BubbleData getBubbleData();
}
