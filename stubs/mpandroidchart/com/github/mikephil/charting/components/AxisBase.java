// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: axis range,
// labels, grid and axis line.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Fits the axis range to the data unless a fixed minimum or maximum was set, then fills mEntries
 * with the label values and mDecimals with the digits that the default label text shows.
 */
public abstract class AxisBase extends ComponentBase {
    private int mGridColor = Color.GRAY;
    private int mAxisLineColor = Color.GRAY;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private ValueFormatter mValueFormatter;
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;

    /** Label values of the last range computed by computeAxis. */
    public float[] mEntries = new float[0];
    public int mDecimals;

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        this.mGridColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.mAxisLineColor = color;
    }

    public void setDrawGridLines(boolean enabled) {
        this.mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /**
     * With force, exactly count labels are spread evenly over the range; otherwise about count
     * labels are put on round values.
     */
    public void setLabelCount(int count, boolean force) {
        // Counts below 2 are kept, down to 0, which leaves the axis without labels; the library
        // raises any count below 2 to 2.
        this.mLabelCount = Math.max(0, Math.min(25, count));
        this.mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.mValueFormatter = formatter;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        this.mCustomAxisMin = true;
        this.mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        this.mCustomAxisMax = true;
        this.mAxisMaximum = max;
    }

    /** Takes the data range where no fixed minimum/maximum was set, then lays out the labels. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (min == max) {
            max += 1f;
            if (!mCustomAxisMin) {
                // A fixed minimum stays as set when the range is empty, whereas the library lowers
                // the minimum by 1 in that case as well.
                min -= 1f;
            }
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        computeLabels();
    }

    private void computeLabels() {
        int count = mLabelCount;
        float range = mAxisMaximum - mAxisMinimum;
        if (count <= 0 || range <= 0f) {
            mEntries = new float[0];
            return;
        }
        float interval;
        if (mForceLabels) {
            interval = count == 1 ? 0f : range / (count - 1);
            mEntries = new float[count];
            for (int i = 0; i < count; i++) {
                mEntries[i] = mAxisMinimum + i * interval;
            }
        } else {
            interval = roundToNextSignificant(range / count);
            double first = Math.ceil(mAxisMinimum / interval) * interval;
            double last = Math.floor(mAxisMaximum / interval) * interval;
            int n = interval == 0f ? 0 : (int) Math.round((last - first) / interval) + 1;
            mEntries = new float[Math.max(0, n)];
            for (int i = 0; i < mEntries.length; i++) {
                mEntries[i] = (float) (first + i * interval);
            }
        }
        mDecimals = interval < 1f && interval > 0f ? (int) Math.ceil(-Math.log10(interval)) : 0;
    }

    private static float roundToNextSignificant(double number) {
        if (number <= 0 || Double.isInfinite(number) || Double.isNaN(number)) {
            return 0f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(number)));
        double residual = number / magnitude;
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getAxisLabel(value, this);
        }
        return String.format(java.util.Locale.US, "%." + mDecimals + "f", value);
    }
}
