/*
 * RecyclerView that can cap its own height. A maximum read from layout attributes turns the height
 * measure spec into an AT_MOST limit, so the list grows with its content only up to that size.
 */
package com.pelnonix.yunwei.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnonix.yunwei.R;

public class MaxHeightRecyclerView extends RecyclerView {
    /**
     * Pixels. It stays 0, meaning no cap, when the attribute is missing and in the one-argument
     * constructor. A match_parent or wrap_content value is negative, so it also leaves the list
     * uncapped.
     */
    public int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 is the first attribute of the MaxHeightRecyclerView styleable, and the current 0
        // is the fallback.
        maxHeight = ta.getLayoutDimension(0, maxHeight);
        ta.recycle();
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        maxHeight = ta.getLayoutDimension(0, maxHeight);
        ta.recycle();
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is replaced, not combined: with maxHeight 300 the list is
        // measured at most 300 tall, whatever the parent offered.
        if (maxHeight > 0)
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
