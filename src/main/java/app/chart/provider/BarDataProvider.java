package app.chart.provider;

import chartdata.BarData;

/**
 * Bar renderers read shadow and full-bar highlight settings from here.
 */
public interface BarDataProvider extends ChartDataProvider {

    boolean isBarShadowEnabled();

    boolean isHighlightFullBarEnabled();

    BarData getBarData();
}
