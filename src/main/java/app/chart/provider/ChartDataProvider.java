/*
 * Extends ChartViewProvider with queries that depend on a Y axis side, such as a Transformer and
 * an axis range reset, plus the visible X bounds.
 */
package app.chart.provider;

import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface ChartDataProvider extends ChartViewProvider {

    Transformer getTransformer(YAxis.AxisDependency axisDependency);

    void resetAxisRange(YAxis.AxisDependency axisDependency);

    float getLowestVisibleX();

    float getHighestVisibleX();

    /**
     * Narrows the ChartData return type of ChartViewProvider.getData() to
     * BarLineScatterCandleBubbleData.
     */
    BarLineScatterCandleBubbleData getData();
}
