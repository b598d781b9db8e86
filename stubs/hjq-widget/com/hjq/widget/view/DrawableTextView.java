// Stand-in for DrawableTextView of the AndroidProject template's widget library (com.hjq.widget.view), which no
// registry serves: a text view whose compound drawables (android:drawableStart etc.) are drawn at the size of
// the app attrs drawableWidth / drawableHeight (dimensions, see com.hjq.widget.AppAttrs) when the layout sets
// them, otherwise at their own size.
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.widget.AppAttrs;

public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppAttrs options = new AppAttrs(context, attrs);
        int width = options.getDimensionPixelSize("drawableWidth", 0);
        int height = options.getDimensionPixelSize("drawableHeight", 0);
        if (width <= 0 && height <= 0) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable drawable : drawables) {
            if (drawable == null) {
                continue;
            }
            int w = width > 0 ? width : drawable.getIntrinsicWidth();
            int h = height > 0 ? height : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, w, h);
        }
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
