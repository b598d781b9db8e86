// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry serves: maps chart
// values to pixels (value matrix, then the zoom/drag matrix, then the content offset).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;
    private final Matrix mPixelToValue = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        RectF content = mViewPortHandler.getContentRect();
        // A zero range gives a scale of 1 here; in the library the division yields an infinite
        // scale, which it then sets to 0.
        float scaleX = deltaX == 0f ? 1f : content.width() / deltaX;
        float scaleY = deltaY == 0f ? 1f : content.height() / deltaY;
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(content.left, content.bottom);
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    /** The x value shown at pixel x. */
    public float getValueXForPixel(float x) {
        Matrix m = new Matrix(mMatrixValueToPx);
        m.postConcat(mViewPortHandler.getMatrixTouch());
        m.postConcat(mMatrixOffset);
        m.invert(mPixelToValue);
        float[] pts = {x, 0f};
        mPixelToValue.mapPoints(pts);
        return pts[0];
    }
}
