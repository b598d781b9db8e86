// Stand-in for the shape drawable builder of the ShapeView library (com.hjq.shape), which no registry serves:
// keeps a view's rounded-rectangle background (solid colour, corner radius, stroke) and puts it on the view.
// Setting the solid colour redraws the background at once.
package com.hjq.shape.builder;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ShapeDrawableBuilder {

    private final View view;
    private Integer solidColor;
    private float radius;
    private int strokeColor;
    private int strokeWidth;

    public ShapeDrawableBuilder(View view) {
        this.view = view;
    }

    /** Sets the fill colour and puts the background on the view. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        solidColor = color;
        intoBackground();
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    /** Whether any shape option was set (otherwise the view keeps the background it has). */
    public boolean isSet() {
        return solidColor != null || strokeWidth > 0;
    }

    /** Puts a new drawable with the current options on the view. */
    public void intoBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(solidColor != null ? solidColor : 0);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
