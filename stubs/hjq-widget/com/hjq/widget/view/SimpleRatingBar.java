// Stand-in for SimpleRatingBar of the AndroidProject template's widget library (com.hjq.widget.view), which no
// registry serves: a row of 5 stars showing a grade (0 to 5, halves drawn as half stars). While enabled a tap
// or drag sets the grade in whole stars. setRatingDrawable gives the empty, half and full star images; until
// then it draws grey and gold stars of 20dp itself.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class SimpleRatingBar extends View {

    private static final int GRADE_COUNT = 5;

    private Drawable offDrawable;
    private Drawable halfDrawable;
    private Drawable fillDrawable;
    private final int space;
    private float grade;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes in attrs are never read, so star images, count, size, spacing or grade set in
     * the layout have no effect in this stub, unlike the library's SimpleRatingBar, which takes
     * them from its XML attributes.
     */
    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        space = Math.round(4 * density);
        int size = Math.round(20 * density);
        int gold = 0xFFFFB400;
        int grey = 0xFFE0E0E0;
        offDrawable = new IconDrawables.Star(size, gold, grey, IconDrawables.Star.OFF);
        halfDrawable = new IconDrawables.Star(size, gold, grey, IconDrawables.Star.HALF);
        fillDrawable = new IconDrawables.Star(size, gold, grey, IconDrawables.Star.FULL);
    }

    public float getGrade() {
        return grade;
    }

    /** Shows the grade, kept within 0 to 5. */
    public void setGrade(float grade) {
        float clamped = Math.max(0, Math.min(GRADE_COUNT, grade));
        if (clamped != this.grade) {
            this.grade = clamped;
            invalidate();
        }
    }

    public void setRatingDrawable(@DrawableRes int offId, @DrawableRes int halfId, @DrawableRes int fillId) {
        offDrawable = ContextCompat.getDrawable(getContext(), offId);
        halfDrawable = ContextCompat.getDrawable(getContext(), halfId);
        fillDrawable = ContextCompat.getDrawable(getContext(), fillId);
        requestLayout();
        invalidate();
    }

    private int starWidth() {
        return fillDrawable == null ? 0 : Math.max(0, fillDrawable.getIntrinsicWidth());
    }

    private int starHeight() {
        return fillDrawable == null ? 0 : Math.max(0, fillDrawable.getIntrinsicHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight() + starWidth() * GRADE_COUNT + space * (GRADE_COUNT - 1);
        int height = getPaddingTop() + getPaddingBottom() + starHeight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = starWidth();
        int h = starHeight();
        int top = getPaddingTop() + Math.max(0, (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2);
        for (int i = 0; i < GRADE_COUNT; i++) {
            Drawable star;
            if (grade >= i + 1) {
                star = fillDrawable;
            } else if (grade >= i + 0.5f) {
                star = halfDrawable;
            } else {
                star = offDrawable;
            }
            if (star == null) {
                continue;
            }
            int left = getPaddingLeft() + i * (w + space);
            star.setBounds(left, top, left + w, top + h);
            star.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int step = starWidth() + space;
                if (step > 0) {
                    float x = event.getX() - getPaddingLeft();
                    setGrade((float) Math.ceil(x / step));
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
