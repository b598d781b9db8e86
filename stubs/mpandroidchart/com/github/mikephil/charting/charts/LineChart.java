// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: a line chart
// that draws its data sets as lines (linear, stepped or bezier) over an x axis and two y axes, with grid,
// labels, circles and the tapped value's highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws a line chart in one pass per frame: drawChart first calls prepare to fit the axis ranges
 * and labels to the data, shrink the content area for outside labels and map both y axes to
 * pixels. It then paints the grid, lines, circles and highlight clipped to that area, and the axis
 * lines and labels outside it. A touch selects the entry nearest in pixels.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mScaleEnabled = true;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    private final Path mPath = new Path();
    private final float[] mPoint = new float[2];

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getLineData() {
        return mData;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** Pinch zoom is not offered by this stand-in; the flag is kept for callers that read it. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    private void prepare() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));

        float minOffset = Utils.convertDpToPixel(10f);
        float left = minOffset;
        float right = minOffset;
        float top = minOffset;
        float bottom = minOffset + getLegendHeight();
        if (mAxisLeft.isEnabled() && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left = Math.max(left, maxLabelWidth(mAxisLeft) + Utils.convertDpToPixel(mAxisLeft.getXOffset()) * 2);
        }
        if (mAxisRight.isEnabled() && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right = Math.max(right, maxLabelWidth(mAxisRight) + Utils.convertDpToPixel(mAxisRight.getXOffset()) * 2);
        }
        if (mXAxis.isEnabled()) {
            applyAxisPaint(mXAxis);
            float labelHeight = mTextPaint.descent() - mTextPaint.ascent() + Utils.convertDpToPixel(mXAxis.getYOffset());
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight;
            }
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, getWidth() - right, getHeight() - bottom);
        float xRange = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), xRange,
                mAxisLeft.getAxisMaximum() - mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMinimum());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), xRange,
                mAxisRight.getAxisMaximum() - mAxisRight.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    private void applyAxisPaint(AxisBase axis) {
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
    }

    private float maxLabelWidth(YAxis axis) {
        applyAxisPaint(axis);
        float max = 0f;
        for (float v : axis.mEntries) {
            max = Math.max(max, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    private float[] toPixel(Transformer transformer, float x, float y) {
        mPoint[0] = x;
        mPoint[1] = y;
        transformer.pointValuesToPixel(mPoint);
        return mPoint;
    }

    @Override
    protected RectF drawChart(Canvas canvas) {
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mGridPaint.setStyle(Paint.Style.FILL);
            mGridPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mGridPaint);
        }
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(1f);

        int save = canvas.save();
        canvas.clipRect(content);
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mXAxis.getGridColor());
            for (float v : mXAxis.mEntries) {
                float px = toPixel(mLeftAxisTransformer, v, 0f)[0];
                canvas.drawLine(px, content.top, px, content.bottom, mGridPaint);
            }
        }
        drawYGrid(canvas, mAxisLeft, mLeftAxisTransformer, content);
        drawYGrid(canvas, mAxisRight, mRightAxisTransformer, content);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            drawDataSet(canvas, mData.getDataSetByIndex(i));
        }
        drawHighlight(canvas, content);
        canvas.restoreToCount(save);

        drawAxisLines(canvas, content);
        drawXLabels(canvas, content);
        drawYLabels(canvas, mAxisLeft, mLeftAxisTransformer, content);
        drawYLabels(canvas, mAxisRight, mRightAxisTransformer, content);
        if (mDrawBorders) {
            mGridPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mGridPaint);
        }
        return content;
    }

    private void drawYGrid(Canvas canvas, YAxis axis, Transformer transformer, RectF content) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        mGridPaint.setColor(axis.getGridColor());
        for (float v : axis.mEntries) {
            float py = toPixel(transformer, 0f, v)[1];
            canvas.drawLine(content.left, py, content.right, py, mGridPaint);
        }
    }

    private void drawAxisLines(Canvas canvas, RectF content) {
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mXAxis.getAxisLineColor());
            // Only TOP puts the axis line at the top, so BOTH_SIDED gets a single bottom line,
            // unlike the library, which draws it on both edges.
            float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, mGridPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mGridPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mGridPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mGridPaint);
        }
    }

    private void drawXLabels(Canvas canvas, RectF content) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        applyAxisPaint(mXAxis);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float offset = Utils.convertDpToPixel(mXAxis.getYOffset());
        // Every position but TOP draws the labels below the content area, including BOTH_SIDED and
        // the two INSIDE ones; the library draws BOTH_SIDED labels on both sides and INSIDE labels
        // within the area.
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float y = top ? content.top - offset - mTextPaint.descent() : content.bottom + offset - mTextPaint.ascent();
        for (float v : mXAxis.mEntries) {
            float px = toPixel(mLeftAxisTransformer, v, 0f)[0];
            if (px >= content.left - 1f && px <= content.right + 1f) {
                canvas.drawText(mXAxis.getFormattedLabel(v), px, y, mTextPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, Transformer transformer, RectF content) {
        if (!axis.isEnabled()) {
            return;
        }
        applyAxisPaint(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float offset = Utils.convertDpToPixel(axis.getXOffset());
        float x;
        if (left) {
            mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? content.left - offset : content.left + offset;
        } else {
            mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? content.right + offset : content.right - offset;
        }
        float center = (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        for (float v : axis.mEntries) {
            float py = toPixel(transformer, 0f, v)[1];
            canvas.drawText(axis.getFormattedLabel(v), x, py - center, mTextPaint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        Transformer transformer = getTransformer(set.getAxisDependency());
        float maxX = mXAxis.getAxisMinimum() + (mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum()) * mPhaseX;
        mPath.reset();
        float prevX = 0f;
        float prevY = 0f;
        int drawn = 0;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() > maxX) {
                break;
            }
            float[] p = toPixel(transformer, e.getX(), e.getY());
            if (drawn == 0) {
                mPath.moveTo(p[0], p[1]);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(p[0], prevY);
                mPath.lineTo(p[0], p[1]);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                mPath.lineTo(p[0], p[1]);
            } else {
                // Any mode other than STEPPED and LINEAR, CUBIC_BEZIER included, gets both control
                // points at the horizontal midpoint, which is the library's HORIZONTAL_BEZIER
                // shape; the library bends CUBIC_BEZIER by the data set's cubic intensity instead.
                float midX = prevX + (p[0] - prevX) / 2f;
                mPath.cubicTo(midX, prevY, midX, p[1], p[0], p[1]);
            }
            prevX = p[0];
            prevY = p[1];
            drawn++;
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setPathEffect(null);
        mLinePaint.setColor(set.getColor());
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        canvas.drawPath(mPath, mLinePaint);

        if (set.isDrawCirclesEnabled()) {
            float radius = Utils.convertDpToPixel(set.getCircleRadius());
            mLinePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < drawn; i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(transformer, e.getX(), e.getY());
                mLinePaint.setColor(set.getCircleColor(i));
                canvas.drawCircle(p[0], p[1], radius, mLinePaint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The hole is always white and half the circle radius, where the library takes
                    // the data set's circle hole color and hole radius.
                    mLinePaint.setColor(Color.WHITE);
                    canvas.drawCircle(p[0], p[1], radius / 2f, mLinePaint);
                }
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF content) {
        mHighlightEntry = null;
        if (mHighlight == null) {
            return;
        }
        ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == mHighlight.getX() && e.getY() == mHighlight.getY()) {
                mHighlightEntry = e;
                break;
            }
        }
        if (mHighlightEntry == null) {
            return;
        }
        float[] p = toPixel(getTransformer(set.getAxisDependency()), mHighlightEntry.getX(), mHighlightEntry.getY());
        mHighlight.setDraw(p[0], p[1]);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(set.getHighLightColor());
        // The width is fixed at 0.5 dp and the vertical line below is always drawn; the library
        // takes the data set's highlight line width and its vertical indicator setting.
        mLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mLinePaint.setPathEffect(set.getDashPathEffectHighlight());
        mPath.reset();
        mPath.moveTo(p[0], content.top);
        mPath.lineTo(p[0], content.bottom);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            mPath.moveTo(content.left, p[1]);
            mPath.lineTo(content.right, p[1]);
        }
        canvas.drawPath(mPath, mLinePaint);
        mLinePaint.setPathEffect(null);
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        if (!content.contains(x, y)) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Utils.convertDpToPixel(500f);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Transformer transformer = getTransformer(set.getAxisDependency());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(transformer, e.getX(), e.getY());
                // Every entry of every set is compared by straight-line pixel distance, whereas
                // the library first keeps the entries at the x value closest to the touch and only
                // then compares pixel distance.
                float distance = (float) Math.hypot(p[0] - x, p[1] - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), s);
                    best.setDraw(p[0], p[1]);
                }
            }
        }
        return best;
    }
}
