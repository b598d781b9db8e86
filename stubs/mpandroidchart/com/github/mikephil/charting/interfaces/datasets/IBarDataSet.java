// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: a bar data set
// as the bar buffers read it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
