// Stand-in for PersistentRecyclerView (com.stone.persistent.recyclerview.library), which no registry serves:
// a RecyclerView that reports its vertical fling velocity and can stop its fling.
package com.stone.persistent.recyclerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class BaseRecyclerView extends RecyclerView {
    private final OverScroller overScroller;

    public BaseRecyclerView(Context context) throws IllegalAccessException, NoSuchFieldException {
        this(context, null, 0);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) throws IllegalAccessException, NoSuchFieldException {
        this(context, attrs, 0);
    }

    /** Reads RecyclerView's fling scroller, whose velocity is not public otherwise. */
    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyleAttr)
            throws IllegalAccessException, NoSuchFieldException {
        super(context, attrs, defStyleAttr);
        Field flingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
        flingerField.setAccessible(true);
        Object flinger = flingerField.get(this);
        Field scrollerField = flinger.getClass().getDeclaredField("mOverScroller");
        scrollerField.setAccessible(true);
        overScroller = (OverScroller) scrollerField.get(flinger);
    }

    /** Current vertical fling velocity in px/s, positive while flinging towards the end; 0 when idle. */
    public int getVelocityY() {
        if (overScroller.isFinished()) {
            return 0;
        }
        int velocity = (int) overScroller.getCurrVelocity();
        return overScroller.getFinalY() >= overScroller.getCurrY() ? velocity : -velocity;
    }

    public void stopFling() {
        stopScroll();
    }

    /** A new touch takes over: any fling still running stops. */
    protected void onActionDown() {
        stopFling();
    }
}
