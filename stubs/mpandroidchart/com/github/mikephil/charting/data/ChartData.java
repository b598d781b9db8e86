// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: the data sets
// of one chart and their common value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    protected final List<T> mDataSets;
    protected float mXMin, mXMax;
    protected float mLeftYMin, mLeftYMax, mRightYMin, mRightYMax;

    public ChartData() {
        this(new ArrayList<T>());
    }

    public ChartData(List<T> dataSets) {
        this.mDataSets = dataSets;
        // A null list throws in notifyDataChanged, whereas the library's data skips the range pass
        // when its list is null.
        notifyDataChanged();
    }

    /** Call after the entries of a data set changed, so ranges are computed again. */
    public void notifyDataChanged() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mLeftYMin = mRightYMin = Float.MAX_VALUE;
        mLeftYMax = mRightYMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            // Recomputes each set's range first, whereas the library's data only reads the range a
            // set already holds.
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftYMin = Math.min(mLeftYMin, set.getYMin());
                mLeftYMax = Math.max(mLeftYMax, set.getYMax());
            } else {
                mRightYMin = Math.min(mRightYMin, set.getYMin());
                mRightYMax = Math.max(mRightYMax, set.getYMax());
            }
        }
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    /** Range of the sets on one axis side; a side without sets takes the other side's range. */
    public float getYMin(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            return mLeftYMin == Float.MAX_VALUE ? mRightYMin : mLeftYMin;
        }
        return mRightYMin == Float.MAX_VALUE ? mLeftYMin : mRightYMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        if (axis == YAxis.AxisDependency.LEFT) {
            return mLeftYMax == -Float.MAX_VALUE ? mRightYMax : mLeftYMax;
        }
        return mRightYMax == -Float.MAX_VALUE ? mLeftYMax : mRightYMax;
    }
}
