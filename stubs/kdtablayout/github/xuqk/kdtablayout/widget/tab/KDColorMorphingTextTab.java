// Stand-in for KDTabLayout (github.xuqk.kdtablayout), which no registry serves: a text tab whose size,
// colour (HSV blend) and weight change between its normal and selected state.
package github.xuqk.kdtablayout.widget.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import app.widgets.HsvColorEvaluator;
import github.xuqk.kdtablayout.widget.KDTab;

@SuppressLint("ViewConstructor")
public class KDColorMorphingTextTab extends KDTab {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final HsvColorEvaluator hsvEvaluator = new HsvColorEvaluator();
    private final String text;
    private float normalTextSize = 16f;
    private float selectedTextSize = 16f;
    private int normalTextColor = Color.GRAY;
    private int selectedTextColor = Color.BLACK;
    private boolean selectedBold = false;
    private float selectedFraction = 0f;

    public KDColorMorphingTextTab(Context context, String text) {
        super(context);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** In sp. */
    public float getNormalTextSize() {
        return normalTextSize;
    }

    public void setNormalTextSize(float size) {
        this.normalTextSize = size;
        requestLayout();
    }

    /** In sp. */
    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    public void setSelectedTextSize(float size) {
        this.selectedTextSize = size;
        requestLayout();
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        invalidate();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }

    public boolean isSelectedBold() {
        return selectedBold;
    }

    public void setSelectedBold(boolean bold) {
        this.selectedBold = bold;
        invalidate();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyPaint() {
        paint.setTextSize(sp(normalTextSize + (selectedTextSize - normalTextSize) * selectedFraction));
        paint.setColor(hsvEvaluator.interpolate(selectedFraction, normalTextColor, selectedTextColor));
        paint.setTypeface(selectedBold && selectedFraction > 0.5f ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured at the larger of the two sizes, in bold if either state is bold, so the width
        // does not jump while the tab morphs.
        paint.setTextSize(sp(Math.max(normalTextSize, selectedTextSize)));
        paint.setTypeface(selectedBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        int width = (int) Math.ceil(paint.measureText(text) + 2 * dp(getHorizontalPadding()));
        int height = (int) Math.ceil(paint.descent() - paint.ascent() + dp(16f));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        applyPaint();
        float x = (getWidth() - paint.measureText(text)) / 2f;
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void onScrolling(float selectedFraction, boolean selectedInLeft) {
        this.selectedFraction = Math.max(0f, Math.min(1f, selectedFraction));
        invalidate();
    }

    @Override
    public void reset() {
        onScrolling(0f, false);
    }

    @Override
    public void selectTab() {
        onScrolling(1f, false);
    }

    @Override
    public void computeContentBounds() {
        applyPaint();
        int textWidth = (int) paint.measureText(text);
        int textHeight = (int) (paint.descent() - paint.ascent());
        int left = getLeft() + (getWidth() - textWidth) / 2;
        int top = getTop() + (getHeight() - textHeight) / 2;
        contentRect.set(left, top, left + textWidth, top + textHeight);
    }
}
