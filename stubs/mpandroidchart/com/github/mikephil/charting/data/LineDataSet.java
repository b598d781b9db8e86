// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: a line's
// entries and drawing options.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private float mCircleRadius = 8f;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private DashPathEffect mHighlightDashPathEffect = null;
    private boolean mDrawHorizontalHighlightIndicator = true;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        this.mMode = mode;
    }

    /** Line width in dp. */
    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * Keeps the clamped width in dp; the library's setLineWidth converts it to pixels, so there
     * getLineWidth returns px.
     */
    public void setLineWidth(float width) {
        this.mLineWidth = Math.max(0.2f, Math.min(10f, width));
    }

    public void setDrawCircles(boolean enabled) {
        this.mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.mDrawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    /** Circle radius in dp. */
    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float radius) {
        if (radius >= 1f) {
            this.mCircleRadius = radius;
        }
    }

    public void setCircleColor(int color) {
        this.mCircleColor = color;
    }

    /**
     * The index is ignored here, so all circles share one colour; the library keeps a list of
     * circle colours and returns the one at index.
     */
    @Override
    public int getCircleColor(int index) {
        return mCircleColor;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        this.mHighLightColor = color;
    }

    /** Dashes of lineLength on and spaceLength off (in px), starting at phase. */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        this.mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    @Override
    public DashPathEffect getDashPathEffectHighlight() {
        return mHighlightDashPathEffect;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        this.mDrawHorizontalHighlightIndicator = enabled;
    }

    @Override
    public boolean isHorizontalHighlightIndicatorEnabled() {
        return mDrawHorizontalHighlightIndicator;
    }
}
