// Stand-in for RoundImageView of the AndroidProject template's base library (com.hjq.base.widget), which no
// registry serves: an image view whose content is clipped to a rounded rectangle, corner radius 8dp unless the
// layout sets the app attribute round_radius (a dimension; the app has to declare the attr for it to be read).
package com.hjq.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 8 * getResources().getDisplayMetrics().density;
        if (attrs != null) {
            // Looked up by name so the stand-in carries no resources of its own.
            int attr = getResources().getIdentifier("round_radius", "attr", context.getPackageName());
            if (attr != 0) {
                TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attr});
                radius = array.getDimension(0, radius);
                array.recycle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
