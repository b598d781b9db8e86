// Stand-in for ShapeTextView of the ShapeView library (com.hjq.shape.view), which no registry serves: a text
// view whose background is a rounded rectangle drawn from app attrs shape_solidColor, shape_strokeColor
// (color), shape_radius, shape_strokeWidth (dimension), looked up by name so the stand-in has no resources of
// its own (the app declares them). getShapeDrawableBuilder() changes the shape later.
package com.hjq.shape.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.builder.ShapeDrawableBuilder;

public class ShapeTextView extends AppCompatTextView {

    private final ShapeDrawableBuilder shapeDrawableBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ShapeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shapeDrawableBuilder = new ShapeDrawableBuilder(this);
        if (attrs == null) {
            return;
        }
        TypedArray array;
        if ((array = obtain(context, attrs, "shape_radius")) != null) {
            shapeDrawableBuilder.setRadius(array.getDimension(0, 0));
            array.recycle();
        }
        if ((array = obtain(context, attrs, "shape_strokeWidth")) != null) {
            shapeDrawableBuilder.setStrokeWidth(array.getDimensionPixelSize(0, 0));
            array.recycle();
        }
        if ((array = obtain(context, attrs, "shape_strokeColor")) != null) {
            shapeDrawableBuilder.setStrokeColor(array.getColor(0, 0));
            array.recycle();
        }
        boolean hasSolid = false;
        int solid = 0;
        if ((array = obtain(context, attrs, "shape_solidColor")) != null) {
            hasSolid = true;
            solid = array.getColor(0, 0);
            array.recycle();
        }
        if (hasSolid) {
            // Also puts the background on.
            shapeDrawableBuilder.setSolidColor(solid);
        } else if (shapeDrawableBuilder.isSet()) {
            shapeDrawableBuilder.intoBackground();
        }
    }

    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!array.hasValue(0)) {
            array.recycle();
            return null;
        }
        return array;
    }

    public ShapeDrawableBuilder getShapeDrawableBuilder() {
        return shapeDrawableBuilder;
    }
}
