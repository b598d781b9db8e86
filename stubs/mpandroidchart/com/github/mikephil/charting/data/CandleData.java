// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: named as a
// type by the data-provider interfaces only.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CandleData extends BarLineScatterCandleBubbleData<IDataSet<Entry>> {
}
