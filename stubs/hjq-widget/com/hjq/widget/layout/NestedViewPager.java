// Stand-in for NestedViewPager of the AndroidProject template's widget library (com.hjq.widget.layout), which
// no registry serves: a ViewPager for use inside scrolling parents; it lets a horizontally scrollable child
// scroll first (ViewPager's own canScroll) and asks the parent not to intercept while it is being dragged
// sideways.
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(event);
        if (intercept && getParent() != null) {
            // Dragging pages: keep the gesture away from an enclosing vertical scroller.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return intercept;
    }
}
