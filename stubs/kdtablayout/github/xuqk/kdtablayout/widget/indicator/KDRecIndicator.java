// Stand-in for KDTabLayout (github.xuqk.kdtablayout), which no registry serves: a (rounded, optionally
// gradient) rectangle under the selected tab that slides and stretches with the pager.
package github.xuqk.kdtablayout.widget.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import github.xuqk.kdtablayout.KDTabLayout;
import github.xuqk.kdtablayout.widget.KDTab;
import github.xuqk.kdtablayout.widget.KDTabIndicator;

public class KDRecIndicator extends KDTabIndicator {
    /** As wide as the tab, less marginHorizontal on each side. */
    public static final int MODE_MATCH = 0;
    /** indicatorWidth wide, centred under the tab. */
    public static final int MODE_EXACT = 1;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF rect = new RectF();
    protected final Context context;
    private float indicatorHeight = 0f;
    private float indicatorWidth = 0f;
    private float marginBottom = 0f;
    private float marginHorizontal = 0f;
    private float cornerRadius = 0f;
    private int mode = MODE_MATCH;
    private int startColor = Color.BLACK;
    private int endColor = Color.BLACK;
    private int shape = GradientDrawable.RECTANGLE;
    private float horizontalOffset = 0f;
    private int verticalOffset = 0;

    public KDRecIndicator(KDTabLayout tabLayout) {
        super(tabLayout);
        this.context = tabLayout.getContext();
    }

    public Context getContext() {
        return context;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /** Setters of sizes take dp, getters give px. */
    public float getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setIndicatorHeight(float dp) {
        this.indicatorHeight = dp(dp);
    }

    public float getIndicatorWidth() {
        return indicatorWidth;
    }

    public void setIndicatorWidth(float dp) {
        this.indicatorWidth = dp(dp);
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float dp) {
        this.marginBottom = dp(dp);
    }

    public float getMarginHorizontal() {
        return marginHorizontal;
    }

    public void setMarginHorizontal(float dp) {
        this.marginHorizontal = dp(dp);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(float dp) {
        this.cornerRadius = dp(dp);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Gradient from startColor (left) to endColor (right); equal colours give a plain fill. */
    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int color) {
        this.startColor = color;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int color) {
        this.endColor = color;
    }

    /** GradientDrawable.RECTANGLE (rounded by cornerRadius) or GradientDrawable.OVAL. */
    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    /** In px: with MODE_MATCH, how far the indicator stays in from each side of the tab, besides marginHorizontal. */
    public float getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(float px) {
        this.horizontalOffset = px;
    }

    /** In px: lifts the indicator off the bottom of the layout (after marginBottom). */
    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int px) {
        this.verticalOffset = px;
    }

    @Override
    public void init() {
        onTabScrolled(tabLayout.getCurrentItem(), tabLayout.getCurrentItem(), 0f);
        postInvalidate();
    }

    private float left(KDTab tab) {
        return mode == MODE_EXACT ? tab.getLeft() + (tab.getWidth() - indicatorWidth) / 2f : tab.getLeft() + marginHorizontal + horizontalOffset;
    }

    private float right(KDTab tab) {
        return mode == MODE_EXACT ? tab.getRight() - (tab.getWidth() - indicatorWidth) / 2f : tab.getRight() - marginHorizontal - horizontalOffset;
    }

    @Override
    public void onTabScrolled(int startItem, int endItem, float scrolledFraction) {
        KDTab startTab = tabLayout.getTab(startItem);
        KDTab endTab = tabLayout.getTab(endItem);
        if (startTab == null || endTab == null) {
            rect.setEmpty();
            return;
        }
        rect.left = left(startTab) + (left(endTab) - left(startTab)) * scrolledFraction;
        rect.right = right(startTab) + (right(endTab) - right(startTab)) * scrolledFraction;
        rect.bottom = tabLayout.getHeight() - marginBottom - verticalOffset;
        rect.top = rect.bottom - indicatorHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        if (rect.isEmpty()) {
            return;
        }
        paint.setShader(new LinearGradient(rect.left, 0f, rect.right, 0f, startColor, endColor, Shader.TileMode.CLAMP));
        if (shape == GradientDrawable.OVAL) {
            canvas.drawOval(rect, paint);
        } else {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public int getHeight() {
        return (int) (indicatorHeight + marginBottom + verticalOffset);
    }
}
