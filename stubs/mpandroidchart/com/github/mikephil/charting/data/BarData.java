// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: bar sets (named
// as a type by the data-provider interfaces).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {
}
