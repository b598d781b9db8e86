// Stand-in for SubmitButton of the AndroidProject template's widget library (com.hjq.widget.view), which no
// registry serves: a button that shows the progress of a submission. showProgress() replaces its text with a
// spinning arc, showSucceed() with a check mark (for 2 seconds), showError(ms) with a cross and a shake (for
// the given time); then the text is back. Taps are ignored while it shows any of these.
package com.hjq.widget.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SubmitButton extends AppCompatButton {

    private static final int NORMAL = 0;
    private static final int PROGRESS = 1;
    private static final int SUCCEED = 2;
    private static final int ERROR = 3;

    private static final long SUCCEED_MILLIS = 2000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private int state = NORMAL;

    private final Runnable reset = () -> setState(NORMAL);

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public SubmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2.5f * getResources().getDisplayMetrics().density);
    }

    public void showProgress() {
        removeCallbacks(reset);
        setState(PROGRESS);
    }

    public void showSucceed() {
        removeCallbacks(reset);
        setState(SUCCEED);
        postDelayed(reset, SUCCEED_MILLIS);
    }

    /** Shows the error mark for the given time, then the button's text again. */
    public void showError(long delayMillis) {
        removeCallbacks(reset);
        setState(ERROR);
        float distance = 8 * getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(this, "translationX", 0, distance, -distance, distance, -distance, 0);
        shake.setDuration(400);
        shake.start();
        postDelayed(reset, Math.max(0, delayMillis));
    }

    private void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    public boolean performClick() {
        if (state != NORMAL) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(reset);
        state = NORMAL;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == NORMAL) {
            super.onDraw(canvas);
            return;
        }
        // The background is already drawn; the mark takes the place of the text, in the text's colour.
        paint.setColor(getCurrentTextColor());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(getWidth(), getHeight()) / 4f;
        switch (state) {
            case PROGRESS:
                arc.set(cx - r, cy - r, cx + r, cy + r);
                float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
                canvas.drawArc(arc, start, 270, false, paint);
                postInvalidateOnAnimation();
                break;
            case SUCCEED:
                canvas.drawLine(cx - r, cy, cx - r / 3f, cy + r * 2f / 3f, paint);
                canvas.drawLine(cx - r / 3f, cy + r * 2f / 3f, cx + r, cy - r * 2f / 3f, paint);
                break;
            case ERROR:
            default:
                canvas.drawLine(cx - r * 0.7f, cy - r * 0.7f, cx + r * 0.7f, cy + r * 0.7f, paint);
                canvas.drawLine(cx + r * 0.7f, cy - r * 0.7f, cx - r * 0.7f, cy + r * 0.7f, paint);
                break;
        }
    }
}
