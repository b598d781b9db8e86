// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: the chart view
// base - data, description, legend, marker, tap-to-highlight, drag and the x animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected IMarker mMarker;
    protected String mNoDataText = "No chart data available.";
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mDragEnabled = true;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    /** Share of the x range drawn, animated from 0 to 1 by animateX. */
    protected float mPhaseX = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mHighLightPerTapEnabled && mData != null) {
                    Highlight h = getHighlightByTouchPoint(e.getX(), e.getY());
                    // Tapping the highlighted value again clears it. This stub treats two
                    // highlights as the same when their x and data-set index match, while
                    // MPAndroidChart's Highlight.equalTo also compares the stack index and the
                    // data index.
                    if (h == null || (mHighlight != null && mHighlight.getX() == h.getX()
                            && mHighlight.getDataSetIndex() == h.getDataSetIndex())) {
                        mHighlight = null;
                    } else {
                        mHighlight = h;
                    }
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags only while zoomed in on x, and moves the view port along x alone.
                // MPAndroidChart's touch listener also drags a chart that is zoomed on y or has a
                // drag offset, and moves it along both axes.
                if (mDragEnabled && mViewPortHandler.getScaleX() > 1f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mViewPortHandler.translateX(-distanceX);
                    invalidate();
                    return true;
                }
                return false;
            }
        });
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** Draws the data from left to right over durationMillis. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The value nearest to a tap, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Draws axes and data into the content area; returns that area. */
    protected abstract RectF drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        if (mMarker != null && mHighlight != null && mHighlightEntry != null) {
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
        }
    }

    /** Height the legend takes at the bottom or top, 0 when disabled. */
    protected float getLegendHeight() {
        if (!mLegend.isEnabled() || mData == null) {
            return 0f;
        }
        float size = Math.max(Utils.convertDpToPixel(mLegend.getFormSize()), Utils.convertDpToPixel(mLegend.getTextSize()));
        return size + 2 * Utils.convertDpToPixel(mLegend.getYOffset());
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getForm() == Legend.LegendForm.NONE) {
            return;
        }
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextSize(Utils.convertDpToPixel(mLegend.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = Utils.convertDpToPixel(mLegend.getFormSize());
        float space = Utils.convertDpToPixel(mLegend.getXEntrySpace());
        float gap = Utils.convertDpToPixel(5f);
        float total = 0f;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            total += form + gap + mTextPaint.measureText(String.valueOf(set.getLabel())) + space;
        }
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            case RIGHT:
                x = getWidth() - total - Utils.convertDpToPixel(mLegend.getXOffset());
                break;
            default:
                x = Utils.convertDpToPixel(mLegend.getXOffset());
        }
        float centerY = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? getLegendHeight() / 2f : getHeight() - getLegendHeight() / 2f;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            mFormPaint.setColor(set.getColor());
            if (mLegend.getForm() == Legend.LegendForm.LINE) {
                mFormPaint.setStrokeWidth(Utils.convertDpToPixel(3f));
                canvas.drawLine(x, centerY, x + form, centerY, mFormPaint);
            } else if (mLegend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, centerY, form / 2f, mFormPaint);
            } else if (mLegend.getForm() != Legend.LegendForm.EMPTY) {
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, mFormPaint);
            }
            x += form + gap;
            canvas.drawText(String.valueOf(set.getLabel()), x, centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            x += mTextPaint.measureText(String.valueOf(set.getLabel())) + space;
        }
    }

    private void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) {
            return;
        }
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(Utils.convertDpToPixel(mDescription.getTextSize()));
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, getWidth() - Utils.convertDpToPixel(mDescription.getXOffset()),
                getHeight() - Utils.convertDpToPixel(mDescription.getYOffset()) - getLegendHeight(), mTextPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Empty here, so child views added to the chart are never laid out. MPAndroidChart's Chart
     * lays each child out over the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
