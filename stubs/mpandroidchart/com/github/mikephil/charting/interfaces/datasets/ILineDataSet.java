// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: what the line
// chart reads from a line data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IDataSet<Entry> {

    LineDataSet.Mode getMode();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    int getHighLightColor();

    DashPathEffect getDashPathEffectHighlight();

    boolean isHorizontalHighlightIndicatorEnabled();
}
